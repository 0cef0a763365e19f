/*
 * Applies a new headphone amp level chosen in a list preference: it stores the level for the
 * default output mode, hands it to Main and refreshes Main's view.
 */
package org.sellemex.controlapp.activities;

import android.preference.Preference;

import org.sellemex.audio.ControlId;
import org.sellemex.audio.settings.OutputMode;

class AmpLevelListener implements Preference.OnPreferenceChangeListener {
    final Main main;

    AmpLevelListener(Main main) {
        this.main = main;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The preference delivers its value as a String, so it is parsed here; text that is not a
        // number throws NumberFormatException.
        main.audioControls.setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.DEFAULT, Integer.parseInt((String) newValue));
        main.applyAmpLevel(Integer.parseInt((String) newValue));
        main.update();
        return true;
    }
}
