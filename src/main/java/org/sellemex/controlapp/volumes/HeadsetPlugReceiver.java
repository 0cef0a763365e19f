package org.sellemex.controlapp.volumes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.AudioServices;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.util.Logger;
import org.sellemex.controlapp.ui.VolumeOverlay;
import org.sellemex.controlapp.utils.ServiceUtils;

/**
 * A broadcast receiver for headset plugging.
 * <p/>
 * We need this to detect when user plugs headset and apply related settings.
 *
 */
class HeadsetPlugReceiver extends BroadcastReceiver {

    final JackService service;

    HeadsetPlugReceiver(final JackService service) {

        this.service = service;

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        // A state of 1 means plugged. A missing extra (-1) or 0 counts as unplugged.
        final Boolean newState = intent.getIntExtra("state", -1) == 1;

        Logger.info("JackManager", "JACK " + (newState ? "plugged " : "unplugged"));

        final Mixer mixer = AudioContext.getMixer();
        // Updated on every event, plugged or unplugged.
        mixer.setHeadphoneSafe(newState);

        if (newState) {
            if (mixer.shouldRestore(ControlId.HEADPHONE_AMP_LEVEL)) {
                mixer.restoreAndroidVolumes(ControlId.HEADPHONE_AMP_LEVEL);
                mixer.restoreVolume(ControlId.HEADPHONE_AMP_LEVEL);
                // When the device is enabled, VolumeService starts and its receiver shows the
                // overlay itself.
                if(!AudioContext.getDevice().enabled){
                    new VolumeOverlay(mixer).show();
                }
            }
            if(AudioContext.getDevice().enabled) {
                ServiceUtils.startServiceIfStopped(context, VolumeService.class);
            }
            if (DontInterruptMusicService.isEnabled(context))
                ServiceUtils.startServiceIfStopped(context, DontInterruptMusicService.class);


        } else {
            if (ServiceUtils.isServiceRunning(context, VolumeService.class)) {
                ServiceUtils.stopServiceIfRunning(context, VolumeService.class);
                // Stops VolumeChangeReceiver reacting to the reset below. The next receiver
                // created clears the flag again.
                VolumeChangeReceiver.ignoreEvents = true;
                AudioManager audioManager = AudioServices.getAudioManager();
                // Music is set to half its maximum, rounded down: a max of 15 gives 7.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, AudioManager.FLAG_SHOW_UI);
            }
            // Stopped on unplug whether or not the feature is enabled.
            ServiceUtils.stopServiceIfRunning(context, DontInterruptMusicService.class);
        }

    }

}
