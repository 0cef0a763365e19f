package org.sellemex.controlapp.volumes;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.util.Logger;
import org.sellemex.controlapp.utils.ServiceUtils;

/**
 * A service for handling headset plugging.
 * <p/>
 * The service, if headphone amplifier control exists, checks for
 * headphone plug actions and calls the appropriate managers, starting/stopping
 * related services and eventually applying saved headphone volumes.
 *
 */
public class JackService extends Service {
    private HeadsetPlugReceiver headsetReceiver;

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("JackService", "Starting");
        // Headset plug events are only listened to if a headphone amp exists

        if (AudioContext.getMixer().hasControl(ControlId.HEADPHONE_AMP_LEVEL)) {
            // The receiver stays null otherwise, which onDestroy checks.
            headsetReceiver = new HeadsetPlugReceiver(this);
            final IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_HEADSET_PLUG);
            registerReceiver(headsetReceiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("JackService", "Stopping");
        // Stopping the jack listener also stops the services it started on plug-in.
        ServiceUtils.stopServiceIfRunning(getApplicationContext(),
                VolumeService.class);
        if (DontInterruptMusicService.isEnabled(this))
            ServiceUtils.stopServiceIfRunning(getApplicationContext(), DontInterruptMusicService.class);
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the null check.
        if (headsetReceiver != null)
            unregisterReceiver(headsetReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY: the system recreates the service after killing it.
        return START_STICKY;
    }
}
