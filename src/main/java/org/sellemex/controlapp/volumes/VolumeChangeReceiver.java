package org.sellemex.controlapp.volumes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.PowerManager;

import java.util.Arrays;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.AudioServices;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.audio.settings.AbstractAudioSettings;
import org.sellemex.controlapp.ui.VolumeOverlay;

/**
 * A broadcast receiver for volume hard key changes.
 * <p/>
 * When the music stream is at its maximum, further volume-up presses raise
 * the headphone amplifier level. Volume-down presses lower the headphone
 * amplifier level first and restore the previous stream volume.
 */
public class VolumeChangeReceiver extends BroadcastReceiver {

    // sorted, as it is searched with Arrays.binarySearch
    private static final int[] watchedStreams = {
            AudioManager.STREAM_MUSIC, 10};

    /**
     * Static and shared by every instance. It is set on unplug and cleared by each new receiver.
     */
    public static boolean ignoreEvents;

    private final Context context;
    private final AbstractAudioSettings settings;
    private final Mixer mixer;
    /**
     * Flipped by VolumeEvent.isRepeatAtMax on consecutive events at max.
     */
    boolean toggled;
    int maxVolume;
    private VolumeEvent lastEvent;
    /**
     * Number of upcoming watched events to drop.
     */
    private int skipCount = 0;
    private VolumeOverlay overlay;


    public VolumeChangeReceiver(Context context) {

        this.context = context;

        ignoreEvents = false;

        settings = AudioContext.getDevice();
        mixer = AudioContext.getMixer();
        maxVolume = AudioServices.getAudioManager().getStreamMaxVolume(
                AudioManager.STREAM_MUSIC);

        overlay = new VolumeOverlay(mixer);
        overlay.show();
    }

    final Boolean isScreenOn() {

        final PowerManager pm = (PowerManager) context
                .getSystemService(Context.POWER_SERVICE);
        return pm.isScreenOn();
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // ignoreEvents flag is set when user disconnects the headphones
        if (!ignoreEvents) {

            final VolumeEvent event = new VolumeEvent(this, intent);
            final VolumeEvent previousEvent = lastEvent;
            // Updated before the stream filter, so previousEvent may belong to an unwatched
            // stream.
            lastEvent = event;

            // A negative result means the stream type is not in watchedStreams.
            if (Arrays.binarySearch(watchedStreams, event.streamType) < 0) return;

            if (skipCount > 0) {
                // Skipped events have still become lastEvent above.
                skipCount--;
                return;
            }
            /**
             * On MIUI ROMs, an event coming more than 1.5 s after the
             * previous one (with the screen on) makes the next event
             * be skipped.
             */

            if (settings.miuiRom && event.passesDebounce(previousEvent)) {
                skipCount++;
            } else if (event.isRepeatAtMax(previousEvent)) {
                // Repeated events are ignored
            }
            // volume is at MAX, without headphone max set, but .. user pressed VOL+!!
            else if (event.previousVolume == maxVolume
                    && event.volume == maxVolume) {
                // Once the amp is at its maximum, further VOL+ at max has no effect.
                if (!mixer.isMax(ControlId.HEADPHONE_AMP_LEVEL)) {
                    mixer.raise(ControlId.HEADPHONE_AMP_LEVEL);
                    overlay.show();
                }
            }
            // Volume below max and user pressed VOL-: lower the headphone amp first
            else if (event.volume < maxVolume
                    && !mixer.isMin(ControlId.HEADPHONE_AMP_LEVEL)
                    && event.isVolumeDown()) {
                // lower the mixer and skip the event caused by the reset below
                mixer.lower(ControlId.HEADPHONE_AMP_LEVEL);
                // setStreamVolume below triggers another volume broadcast, and this counter drops
                // it.
                skipCount++;
                // reset volume at original level
                AudioServices.getAudioManager().setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        event.previousVolume,
                        AudioManager.FLAG_SHOW_UI);

                // Persists the lowered amp level.
                mixer.saveState(ControlId.HEADPHONE_AMP_LEVEL);
                overlay.show();
            }

        }
    }
}
