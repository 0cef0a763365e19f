package org.sellemex.controlapp.volumes;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import org.sellemex.util.Logger;
import org.sellemex.controlapp.ui.NotificationHelper;

/**
 * A service that listens to volume changes.
 * <p/>
 * The service registers a VolumeChangeReceiver listener and runs in the
 * foreground.
 *
 */
public class VolumeService extends Service {
    private VolumeChangeReceiver volumeReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("VolumeService", "Starting");
        volumeReceiver = new VolumeChangeReceiver(this.getApplicationContext());

        final IntentFilter intentFilter = new IntentFilter();
        // This broadcast action has no public constant, so it is given as a literal string.
        intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        this.registerReceiver(volumeReceiver, intentFilter);

        // Runs in the foreground so the listener keeps going. The notification id must not be 0.
        startForeground(54654, NotificationHelper.postNotification(false));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("VolumeService", "Stopping");

        // Pairs with the registration in onCreate, where volumeReceiver is always set.
        unregisterReceiver(volumeReceiver);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }
}
