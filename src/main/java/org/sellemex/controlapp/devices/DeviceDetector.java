/*
 * Picks the audio settings object for the running hardware and installs it in AudioContext, doing
 * the search only when AudioContext does not already report a device. Each listed class exposes a
 * public static String[] named b holding regular expressions, which detect matches against
 * Build.DEVICE, with GenericDevice as the fallback. reset delegates to AudioContext.reset.
 */
package org.sellemex.controlapp.devices;

import android.os.Build;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.settings.AbstractAudioSettings;
import org.sellemex.util.Logger;

public class DeviceDetector {
	private static Class[] deviceClasses = {
			LgOptimus2xDevice.class,
			GalaxyTab7Device.class
	};
	
	public static void reset() {
		AudioContext.reset();
	}
	
	public static boolean detect() {
		AbstractAudioSettings detectedDevice = null;
		if (!AudioContext.isDeviceSet()) {
			
			// the last device class with a matching model pattern wins
			for (Class deviceClass : deviceClasses) {	
				try {				
					// The field is read reflectively by the name b; a class without it, or one
					// whose constructor throws, is skipped by the empty catch below.
					String[] b = (String[])deviceClass.getField("b").get(null);										
					for (String deviceModel : b)
						detectedDevice = Build.DEVICE.matches(deviceModel) ? (AbstractAudioSettings)deviceClass.newInstance() : detectedDevice;
						
				}
				catch (Exception e) {}
			}
						
			detectedDevice = (detectedDevice == null) ? new GenericDevice() : detectedDevice;
			
			Logger.debug("DeviceDetection", "Device recognized: "+detectedDevice.name);
			AudioContext.setDevice(detectedDevice);
		}
		
		return AudioContext.isDeviceSet();
	}
	
}
