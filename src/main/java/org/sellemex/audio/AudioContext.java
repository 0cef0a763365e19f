/*
 * Process-wide static registry holding the Android Context, the active device settings and one
 * lazily built Mixer. The context and device must be set before getMixer. getMixer's first call
 * builds the Mixer from the device's control source, initializes it, then calls device.onReset.
 * reset drops the device and mixer so the next getMixer builds a fresh one.
 */
package org.sellemex.audio;

import android.content.Context;

import org.sellemex.audio.settings.AbstractAudioSettings;

public class AudioContext {
	public static Context context;

	private static AbstractAudioSettings device;

	private static Mixer mixer;

	public static void reset() {
		device = null;
		mixer = null;
		System.gc();
	}

	public static void setContext(Context ctx) {
		context = ctx;
	}

	public static void setDevice(AbstractAudioSettings dev) {
		device = dev;
	}

	public static boolean isDeviceSet() {
		return device != null;
	}

	public static AbstractAudioSettings getDevice() {
		if (device == null) {
			// Callers can test isDeviceSet first to avoid this error.
			throw new IllegalAccessError("Device not set");
		}
		return device;
	}

	public static Mixer getMixer() {
		if (mixer == null) {
			mixer = new Mixer(getDevice().getEngine());
			mixer.initialize();
			device.onReset();
		}
		return mixer;
	}
}
