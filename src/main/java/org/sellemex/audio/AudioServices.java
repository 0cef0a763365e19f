/*
 * Fetches the system AudioManager through AudioContext.context, which must already be set.
 */
package org.sellemex.audio;

import android.content.Context;
import android.media.AudioManager;

public class AudioServices {
	public static AudioManager getAudioManager() {
		return (AudioManager) AudioContext.context.getSystemService(Context.AUDIO_SERVICE);
	}
}
