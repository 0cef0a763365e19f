package org.sellemex.controlapp.volumes;

import android.content.Intent;
import android.os.Bundle;

/**
 * One volume-change broadcast, with the time it was received.
 */
class VolumeEvent {
    final VolumeChangeReceiver receiver;
    long timestamp;
    int streamType;
    int volume;
    int previousVolume;

    VolumeEvent(final VolumeChangeReceiver receiver, final Intent intent) {
        this.receiver = receiver;
        timestamp = System.currentTimeMillis();

        final Bundle extras = intent.getExtras();
        // Without extras the fields stay 0, not -1.
        if (extras != null) {
            // Each field is -1 when its extra is absent.
            streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);
            volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
            previousVolume = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1);
        }
    }

    boolean isVolumeDown() {
        return volume < previousVolume;
    }

    public boolean isRepeatAtMax(final VolumeEvent previousEvent) {

        if (previousEvent == null || !receiver.isScreenOn()) return false;

        // an unchanged event following a real volume change is a repeat
        if (previousEvent.volume != previousEvent.previousVolume
                && previousEvent.volume == volume && volume == previousVolume) {
            return true;
        }
        // but if max was repeated twice, toggle max/min
        else if (previousEvent.volume == receiver.maxVolume
                && volume == receiver.maxVolume) {
            // small trick to repeat
            receiver.toggled = !receiver.toggled;
            // Consecutive events at max alternate: the first returns true, the next falls through
            // to false, and so on.
            if (receiver.toggled) {
                return true;
            }
        }
        return false;
    }

    public boolean passesDebounce(final VolumeEvent previousEvent) {

        // A null previous event always passes. Otherwise the screen must be on and more than 1500
        // ms must have passed: 1600 ms passes, 1500 ms does not.
        return !(previousEvent != null
                && (!receiver.isScreenOn() || timestamp <= previousEvent.timestamp + 1500));
    }

}
