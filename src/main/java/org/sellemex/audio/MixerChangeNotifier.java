/*
 * Sends the package-prefixed MIXER_CHANGE_ACTION broadcast; Mixer runs it on a separate
 * low-priority thread after changes.
 */
package org.sellemex.audio;

import android.content.Intent;

class MixerChangeNotifier implements Runnable {
	final Mixer mixer;

	MixerChangeNotifier(Mixer mixer) {
		this.mixer = mixer;
	}

	public void run() {
		String pkg = AudioContext.context.getPackageName();
		Intent intent = new Intent();
		intent.setAction(pkg + ".MIXER_CHANGE_ACTION");
		AudioContext.context.sendBroadcast(intent);
	}
}
