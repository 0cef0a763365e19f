package org.sellemex.controlapp.legacy;

import android.os.Build;

import org.sellemex.controlapp.App;

public class DeviceInfo {
	// Defaults, replaced by load() on other devices.
	public String hardware = "WM8994";
	public String soundVersion = "";
	public Boolean isDetected = false;
	
	// The listed devices keep the defaults; all others are probed through sysfs
	public DeviceInfo() {
		if (Build.MODEL.equals("GT-I9300") || Build.DEVICE.equals("m0") || Build.DEVICE.equals("i9300") || Build.DEVICE.matches(".*espresso.*"))
			return;
		load();
	}
	
	/**
	 * isDetected is set here but never cleared, so a second call keeps an earlier true.
	 * App.hardwareInfo must exist first.
	 */
	public void load() {		
		if (App.hardwareInfo.isSupported("sound/version")) {
			soundVersion = App.hardwareInfo.readString("sound/version");
			isDetected = true;
		} else
			soundVersion = "";
		
		if (App.hardwareInfo.isSupported("hardware")) {
			hardware = App.hardwareInfo.readString("hardware");
			isDetected = true;
		} else if (isDetected) 
			hardware = "WM8994"; // Sound version found without hardware name
		else
			hardware = "";
	}
	
}
