/*
 * Reads the first line of /proc/version when constructed, takes its third space-separated word as
 * the kernel version, and logs it both raw and shortened.
 */
package org.sellemex.controlapp.legacy;

import java.io.BufferedReader;
import java.io.FileReader;

import org.sellemex.util.Logger;

public class DeviceInfos {

	public String kernelVersion = "bogus";

	public DeviceInfos() {
		logDeviceInfo();
	}

	/**
	 * Returns "" if the file cannot be opened or read.
	 */
	public String readProcVersion() {
		String procVersionBuffer = "";
		try {
			BufferedReader reader = new BufferedReader(new FileReader(
					"/proc/version"), 8192);
			procVersionBuffer = reader.readLine();
			reader.close();
		} catch (Exception e) {
			Logger.info("Legacy DeviceInfos", "Unable to read /proc/version");
		}
		return procVersionBuffer;
	}

	public String shortenKernelVersion(String longVersion) {
		return longVersion.replaceAll("([0-9])\\.([0-9])\\.([0-9]*)\\.([0-9]*).*",
				"$1.$2.$3.$4");
	}

	public void logDeviceInfo() {
		String procVersion = readProcVersion();
		Logger.info("Legacy DeviceInfos", "/proc/version: " + procVersion);
		String[] words = procVersion.split(" ");
		if (words.length > 2)
			kernelVersion = words[2];
		Logger.info("Legacy DeviceInfos", "Kernel: "
				+ shortenKernelVersion(kernelVersion) + " (" + kernelVersion +")");
	}

}
