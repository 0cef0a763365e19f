/*
 * Passes a boolean preference change to DontInterruptMusicService.setEnabled with Main's context
 * and returns true so the preference keeps it; Main's view is not refreshed.
 */
package org.sellemex.controlapp.activities;

import android.preference.Preference;

import org.sellemex.controlapp.volumes.DontInterruptMusicService;

class DontInterruptListener implements Preference.OnPreferenceChangeListener {
    final Main main;

    DontInterruptListener(Main main) {
        this.main = main;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean enabled = (Boolean) newValue;
        DontInterruptMusicService.setEnabled(main.context, enabled);
        return true;
    }
}
