/*
 * Copies a boolean preference straight into the enabled flag of main.audioControls, then refreshes
 * Main; returning true lets the preference keep the value.
 */
package org.sellemex.controlapp.activities;

import android.preference.Preference;

class AmpToggleListener implements Preference.OnPreferenceChangeListener {
    final Main main;

    AmpToggleListener(Main main) {
        this.main = main;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean state = (Boolean) newValue;
        main.audioControls.enabled = state;
        main.update();
        return true;
    }
}
