/*
 * Saves the volume manager switch in Main's settings, then starts or stops JackService and enables
 * or disables the volume settings preference to match. Turning it on also posts the volume manager
 * notification; both branches refresh Main.
 */
package org.sellemex.controlapp.activities;

import android.preference.Preference;

import org.sellemex.controlapp.utils.ServiceUtils;
import org.sellemex.controlapp.volumes.JackService;

class VolumeServiceListener implements Preference.OnPreferenceChangeListener {
    final Main main;

    VolumeServiceListener(Main main) {
        this.main = main;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The flag is stored under "volume_manager_service" before the service is started or
        // stopped.
        main.settings.putBoolean("volume_manager_service", (Boolean) newValue);
        if ((Boolean) newValue) {
            ServiceUtils.startServiceIfStopped(main.context, JackService.class);
            main.volumeSettingsPreference.setEnabled(true);
            main.volumeManager.postNotification(true);
            main.update();
        } else {
            ServiceUtils.stopServiceIfRunning(main.context, JackService.class);
            main.volumeSettingsPreference.setEnabled(false);
            main.update();
        }
        return true;
    }
}
