package org.sellemex.controlapp.volumes;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;

import org.sellemex.audio.AudioServices;
import org.sellemex.util.Logger;
import org.sellemex.controlapp.utils.ServiceUtils;

/**
 * While running, this keeps the ringer silent. onDestroy puts back the mode recorded in onCreate.
 */
public class DontInterruptMusicService extends Service {
    private int originalRingerMode;

    public static void setEnabled(Context context, boolean enabled) {
        // The flag and the saved ringer mode share the "dont_interrupt_music" file.
        SharedPreferences preferences = context.getSharedPreferences("dont_interrupt_music", MODE_PRIVATE);
        preferences.edit().putBoolean("enabled", enabled).commit();

        if (enabled) {
            // Only started alongside VolumeService; otherwise HeadsetPlugReceiver starts it on
            // plug-in.
            if (ServiceUtils.isServiceRunning(context, VolumeService.class)) {
                ServiceUtils.startServiceIfStopped(context, DontInterruptMusicService.class);
            }
        } else {
            ServiceUtils.stopServiceIfRunning(context, DontInterruptMusicService.class);
        }
    }

    private void setRingerMuted(boolean isMuted) {
        AudioManager audioManager = AudioServices.getAudioManager();
        if (isMuted)
            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        else
            audioManager.setRingerMode(originalRingerMode);
    }

    public static boolean isEnabled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("dont_interrupt_music", MODE_PRIVATE);
        return preferences.getBoolean("enabled", false);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Logger.debug("DontInterruptMusicService", "Starting");
        AudioManager audioManager = AudioServices.getAudioManager();
        SharedPreferences preferences = getSharedPreferences("dont_interrupt_music", MODE_PRIVATE);
        // Avoid stuck in "silent"
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            // If the ringer is already silent, the mode saved last time is used, so silent is not
            // recorded as the original mode.
            originalRingerMode = preferences.getInt("original_ringer_mode", audioManager.getRingerMode());
            audioManager.setRingerMode(originalRingerMode);
        } else {
            originalRingerMode = audioManager.getRingerMode();
        }
        // Persisted so that a later start can recover the mode after the service ends without
        // restoring it.
        preferences.edit().putInt("original_ringer_mode", originalRingerMode).commit();
        setRingerMuted(true);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.debug("DontInterruptMusicService", "Stopping");
        // Restores originalRingerMode, which onCreate always sets.
        setRingerMuted(false);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY: the system recreates the service after killing it, which runs onCreate
        // again.
        return START_STICKY;
    }
}
