/*
 * Reacts to the amp switch by enabling or disabling the headphone amp level control in
 * main.audioControls and greying out the level preference to match.
 */
package org.sellemex.controlapp.activities;

import android.preference.Preference;

import org.sellemex.audio.ControlId;

class AmpEnableListener implements Preference.OnPreferenceChangeListener {
    final Main main;

    AmpEnableListener(Main main) {
        this.main = main;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;
        main.audioControls.setEnabled(ControlId.HEADPHONE_AMP_LEVEL, enabled);
        main.ampLevelPreference.setEnabled(enabled);
        return true;
    }
}
