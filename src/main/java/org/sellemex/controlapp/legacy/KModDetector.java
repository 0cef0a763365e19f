/*
 * At construction, matches the device name and kernel version against a table to pick a
 * sound-driver kernel module asset, a display model name, a driver version and a patch policy.
 * checkUpgradeNeed then probes /sys/class/misc to see whether a driver is present and whether it
 * is a loadable module, and compares its version with the table's. insertModule copies the module
 * asset out and sends a shell script through App.getDaemon() that unloads earlier modules and
 * loads the new one, then refreshes App state on success. removeModule unloads it again. Details
 * go into App.debugInfo before each App.sendReport.
 */
package org.sellemex.controlapp.legacy;

import android.os.Build;

import java.io.File;

import org.sellemex.controlapp.App;
import org.sellemex.controlapp.utils.AssetsUtils;
import org.sellemex.util.Logger;

public class KModDetector {

	/**
	 * Null until detectDriverType runs. checkUpgradeNeed calls that first.
	 */
	public SoundDriverType driverType;
	/**
	 * modelName, moduleName and moduleDriverVersion stay null when no table row matched, which
	 * recordDeviceInfo and checkUpgradeNeed check for.
	 */
	public String modelName = null;
	String moduleName = null;
	/**
	 * Only the value "nop" changes anything: it drops the module parameter from the insmod line.
	 */
	String patchPolicy = "";
	public Integer moduleDriverVersion = null;
	/**
	 * Version parsed from the sound/version entry. It stays 0 if never read or if the entry is not
	 * a number.
	 */
	public Integer builtinVersion = 0;
	/**
	 * Result of detectDevice, set once in the constructor.
	 */
	public Boolean supported = false;

	// firstly by Build.DEVICE, secondly by kernelVersion
	final static String[][] deviceTable = new String[][] {
			{ "crespo", "3\\.0\\.31.*", "crespo-3.0.31", "Nexus S", "10" },
			{ "crespo4g", "3\\.0\\.31.*", "crespo-3.0.31", "Nexus S", "10" },
			{ "crespo", "3\\.0\\.8.*", "crespo-3.0.8", "Nexus S", "10" },
			{ "crespo4g", "3\\.0\\.8.*", "crespo-3.0.8", "Nexus S 4G", "10" },
			{ "EeePad", "2\\.6\\.36\\.3.*", "EeePad-2.6.36.3",
					"Eee Pad Transformer", "1", "nop" },
			{ "TF101.*", "2\\.6\\.36\\.3.*", "EeePad-2.6.36.3",
					"Eee Pad Transformer", "1", "nop" },
			{ "crespo", "2\\.6\\.35\\.7.*", "crespo-2.6.35.7", "Nexus S", "10" },
			{ "crespo4g", "2\\.6\\.35\\.7.*", "crespo-2.6.35.7", "Nexus S 4G",
					"10" },
			{ "galaxys", "2\\.6\\.35\\.7.*", "galaxys-2.6.35.7",
					"Galaxy S CyanogenMod 7", "10" },
			{ "galaxysmtd", "2\\.6\\.35\\.7.*", "galaxys-2.6.35.7",
					"Galaxy S CyanogenMod 7", "10" },
			{ "galaxysb", "2\\.6\\.35\\.7.*", "galaxys-2.6.35.7",
					"Galaxy SB CyanogenMod 7", "10" },
			{ "galaxysbmtd", "2\\.6\\.35\\.7.*", "galaxys-2.6.35.7",
					"Galaxy SB CyanogenMod 7", "10" },
			{ "vibrant", "2\\.6\\.35\\.7.*", "galaxys-2.6.35.7",
					"Galaxy S Vibrant CyanogenMod 7", "10" },
			{ "vibrantmtd", "2\\.6\\.35\\.7.*", "galaxys-2.6.35.7",
					"Galaxy S Vibrant CyanogenMod 7", "10" },
			{ "captivate", "2\\.6\\.35\\.7.*", "galaxys-2.6.35.7",
					"Galaxy S Captivate CyanogenMod 7", "10" },
			{ "captivatemtd", "2\\.6\\.35\\.7.*", "galaxys-2.6.35.7",
					"Galaxy S Captivate CyanogenMod 7", "10" },
			{ "fascinatemtd", "2\\.6\\.35\\.7.*", "galaxys-2.6.35.7",
					"Galaxy S Fascinate CyanogenMod 7", "10" },
			{ "GT-I9000.*", "2\\.6\\.35\\.7.*", "GT-I9000-2.6.35.7",
					"Galaxy S Gingerbread", "10" },
			{ "SGH-I897", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"AT&T Captivate Gingerbread (hack)", "10" },
			{ "SGH-I997.*", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"Infuse 4G Gingerbread (hack)", "10" },
			{ "SGH-I896", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"Rogers Captivate Gingerbread (hack)", "10" },
			{ "SGH-T959", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"T-Mobile Vibrant Gingerbread (hack)", "10" },
			{ "SGH-T959D", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"Telus Fascinate Gingerbread (hack)", "10" },
			{ "SGH-T959P", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"Telus Galaxy S 4G Gingerbread (hack)", "10" },
			{ "SGH-T959V", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"T-Mobile Galaxy S 4G Gingerbread (hack)", "10" },
			{ "SCH-I500", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"Verizon Fascinate/ USCC Mesmerize Gingerbread (hack)", "10" },
			{ "SCH-I510", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"Verizon DROID Charge Gingerbread (hack)", "10" },
			{ "SHW-M110S", "2\\.6\\.35\\.7.*", "SHW-M110S-2.6.35.7",
					"M110S Galaxy S Gingerbread", "10" },
			{ "SHW-M130L", "2\\.6\\.35\\.7.*", "SHW-M110S-2.6.35.7",
					"SHW-M130L Galaxy U Gingerbread", "10" },
			{ "SHW-M130K", "2\\.6\\.35\\.7.*", "SHW-M110S-2.6.35.7",
					"SHW-M130K Galaxy K Gingerbread", "10" },
			{ "SC-02B", "2\\.6\\.35\\.7.*", "SHW-M110S-2.6.35.7",
					"DoCoMo SC-02B Galaxy S Gingerbread", "10" },
			{ "SPH-D700", "2\\.6\\.35\\.7.*", "TAB-2.6.35.7",
					"Sprint Epic 4G Gingerbreak (hack)", "10" },
			{ "GT-P1000.*", "2\\.6\\.35\\.7.*", "GALAXY-TAB_7-2.6.35.7",
					"Galaxy Tab Gingerbread", "10" },
			{ "SCH-I800", "2\\.6\\.35\\.7.*", "GALAXY-TAB_7-2.6.35.7",
					"Galaxy Tab Gingerbread", "10" },
			{ "SGH-I987", "2\\.6\\.35\\.7.*", "GALAXY-TAB_7-2.6.35.7",
					"Galaxy Tab Gingerbread", "10" },
			{ "SPH-P100", "2\\.6\\.35\\.7.*", "GALAXY-TAB_7-2.6.35.7",
					"Galaxy Tab Gingerbread", "10" },
			{ "SGH-T849", "2\\.6\\.35\\.7.*", "GALAXY-TAB_7-2.6.35.7",
					"Galaxy Tab Gingerbread", "10" },
			{ "SHW-M180S", "2\\.6\\.35\\.7.*", "GALAXY-TAB_7-2.6.35.7",
					"Galaxy Tab SKT Gingerbread", "10" },
			{ "SHW-M180K", "2\\.6\\.35\\.7.*", "GALAXY-TAB_7-2.6.35.7",
					"Galaxy Tab KT Gingerbread", "10" },
			{ "SHW-M180W", "2\\.6\\.35\\.7.*", "GALAXY-TAB_7-2.6.35.7",
					"Galaxy Tab Wifi Korea Gingerbread", "10" },
			{ "SHW-M180L", "2\\.6\\.35\\.7.*", "GALAXY-TAB_7-2.6.35.7",
					"Galaxy Tab LG U+ Gingerbread", "10" },
			{ "GT-I9000.*", "2\\.6\\.32\\.9.*", "GT-I9000-2.6.32.9",
					"Galaxy S Froyo", "10" },
			{ "SGH-I897", "2\\.6\\.32\\.9.*", "SGH-I897-2.6.32.9",
					"AT&T Captivate Froyo", "10" },
			{ "SGH-I997", "2\\.6\\.32\\.9.*", "SGH-I997-2.6.32.9",
					"AT&T Infuse 4G Froyo", "10" },
			{ "GT-I9010", "2\\.6\\.32\\.9.*", "SGH-I897-2.6.32.9",
					"Giorgio Armani Galaxy S Froyo", "10" },
			{ "SGH-I896", "2\\.6\\.32\\.9.*", "SGH-I897-2.6.32.9",
					"Rogers Captivate Froyo", "10" },
			{ "SGH-T959", "2\\.6\\.32\\.9.*", "SGH-T959-2.6.32.9",
					"T-Mobile Vibrant Froyo", "10" },
			{ "SGH-T959V", "2\\.6\\.32\\.9.*", "SGH-T959V-2.6.32.9",
					"T-Mobile Vibrant 4G Froyo", "10" },
			{ "SGH-T959P", "2\\.6\\.32\\.9.*", "SGH-T959V-2.6.32.9",
					"Telus Galaxy S 4G Froyo", "10" },
			{ "SGH-T759", "2\\.6\\.32\\.9.*", "SGH-T759-2.6.32.9",
					"T-Mobile Exhibit 4G Froyo", "10" },
			{ "SGH-T839", "2\\.6\\.32\\.9.*", "SGH-T839-2.6.32.9",
					"T-Mobile Sidekick 4G Froyo", "10" },
			{ "SGH-T959D", "2\\.6\\.32\\.9.*", "SGH-T959-2.6.32.9",
					"Telus Fascinate Froyo", "10" },
			{ "SCH-I500", "2\\.6\\.32\\.9.*", "SCH-I500-2.6.32.9",
					"Verizon Fascinate/ USCC Mesmerize Froyo", "10" },
			{ "SCH-I510", "2\\.6\\.32\\.9.*", "SCH-I510-2.6.32.9",
					"Verizon DROID Charge Froyo", "10" },
			{ "SCH-I400", "2\\.6\\.32\\.9.*", "SGH-T959-2.6.32.9",
					"Verizon Continuum Froyo", "10" },
			{ "SCH-R910", "2\\.6\\.32\\.9.*", "SCH-R910-2.6.32.9",
					"MetroPCS Galaxy Indulge LTE Froyo", "10" },
			{ "SPH-D700", "2\\.6\\.32\\.9.*", "SPH-D700-2.6.32.9",
					"Sprint Epic 4G Froyo", "10" },
			{ "SHW-M110S", "2\\.6\\.32\\.9.*", "SHW-M110S-2.6.32.9",
					"M110S Galaxy S Froyo", "10" },
			{ "SHW-M130L", "2\\.6\\.32\\.9.*", "SHW-M110S-2.6.32.9",
					"SHW-M130L Galaxy U Froyo", "10" },
			{ "SHW-M130K", "2\\.6\\.32\\.9.*", "SHW-M110S-2.6.32.9",
					"SHW-M130L Galaxy K Froyo", "10" },
			{ "SC-02B", "2\\.6\\.32\\.9.*", "SHW-M110S-2.6.32.9",
					"DoCoMo SC-02B Galaxy S Froyo", "10" },
			{ "GT-P1000.*", "2\\.6\\.32\\.9.*", "SCH-I800-2.6.32.9",
					"Galaxy Tab International", "10" },
			{ "SCH-I800", "2\\.6\\.32\\.9.*", "SCH-I800-2.6.32.9",
					"Galaxy Tab Verizon", "10" },
			{ "SGH-I987", "2\\.6\\.32\\.9.*", "SCH-I800-2.6.32.9",
					"Galaxy Tab AT&T", "10" },
			{ "SPH-P100", "2\\.6\\.32\\.9.*", "SCH-I800-2.6.32.9",
					"Galaxy Tab Sprint", "10" },
			{ "SGH-T849", "2\\.6\\.32\\.9.*", "SCH-I800-2.6.32.9",
					"Galaxy Tab T-Mobile", "10" },
			{ "SHW-M180S", "2\\.6\\.32\\.9.*", "SCH-I800-2.6.32.9",
					"Galaxy Tab SKT", "10" },
			{ "SHW-M180K", "2\\.6\\.32\\.9.*", "SCH-I800-2.6.32.9",
					"Galaxy Tab KT", "10" },
			{ "SHW-M180L", "2\\.6\\.32\\.9.*", "SCH-I800-2.6.32.9",
					"Galaxy Tab LG U+ Froyo", "10" },
			{ "SHW-M180W", "2\\.6\\.32\\.9.*", "SCH-I800-2.6.32.9",
					"Galaxy Tab Wifi Korea Froyo", "10" },
			{ "p990.*", "2\\.6\\.32\\.9.*", "star_2.6.32.9", "LG Optimus 2x",
					"1", "nop" },
			{ "p990", "2\\.6\\.32\\.41.*", "star_2.6.32.41",
					"LG Optimus 2x CyanogenMod Gingerbread", "1", "nop" },
			{ "p999", "2\\.6\\.32\\.9.*", "star_2.6.32.9",
					"LG / T-Mobile G2x Froyo", "1", "nop" },
			{ "p999", "2\\.6\\.32\\.41.*", "star_2.6.32.41",
					"LG / T-Mobile G2x CyanogenMod Gingerbread", "1", "nop" },
			{ "GT-I9000.*", "2\\.6\\.29.*", "GT-I9000-2.6.29", "Galaxy S Eclair",
					"10" },
			{ "SGH-I897", "2\\.6\\.29.*", "GT-I9000-2.6.29",
					"AT&T Captivate Eclair", "10" },
			{ "SGH-I896", "2\\.6\\.29.*", "GT-I9000-2.6.29",
					"Rogers Captivate Eclair", "10" },
			{ "SCH-I400", "2\\.6\\.29.*", "GT-I9000-2.6.29",
					"Verizon Continuum Eclair", "10" },
			{ "SC-02B", "2\\.6\\.29.*", "GT-I9000-2.6.29",
					"DoCoMo SC-02B Galaxy S Eclair", "10" },
			{ "SGH-T959", "2\\.6\\.29.*", "GT-I9000-2.6.29",
					"T-Mobile Vibrant Eclair", "10" },
			{ "SGH-T959D", "2\\.6\\.29.*", "GT-I9000-2.6.29",
					"Telus Fascinate Eclair", "10" },
			{ "SHW-M110S", "2\\.6\\.29.*", "GT-I9000-2.6.29",
					"M110S Galaxy S Eclair", "10" },
			{ "SHW-M130L", "2\\.6\\.29.*", "GT-I9000-2.6.29",
					"SHW-M130L Galaxy U Eclair", "10" },
			{ "SPH-D700", "2\\.6\\.29.*", "SPH-D700-2.6.29",
					"Sprint Epic 4G Eclair", "10" },
			{ "SCH-I500", "2\\.6\\.29.*", "SCH-I500-2.6.29",
					"Verizon Fascinate Eclair", "10" }, };

	/**
	 * detectDevice reads App.kernelInfo's kernel version, so that must be set up before this
	 * object is built.
	 */
	public KModDetector() {
		supported = detectDevice();
	}

	/**
	 * detectDriverType treats this entry's presence as a loaded module (KMOD) rather than a
	 * built-in driver.
	 */
	public static Boolean hasModuleFile() {
		File moduleFile = new File("/sys/class/misc/voodoo_sound/module");
		return moduleFile.exists();
	}

	/**
	 * Builds a newline-separated shell script. It disables the control entry, tries to unload each
	 * listed older module, then loads moduleFile. Each rmmod is on its own line, so one that fails
	 * does not stop the rest. The trailing "&& echo OK || echo FAIL" belongs to the insmod line
	 * only, so insertModule's OK check reflects whether that load succeeded.
	 */
	private String buildInsertCommand(String moduleFile) {
		String result = "";

		result += "echo 0 > /sys/class/misc/voodoo_sound_control/enable\n";
		result += "rmmod voodoo_sound\n";
		result += "rmmod tegrak_voodoosound_0102\n";
		result += "rmmod tegrak_voodoosound_0103\n";
		result += "rmmod tegrak_voodoosound_0104\n";
		result += "rmmod tegrak_voodoosound_0105\n";
		result += "rmmod tegrak_voodoosound_0106\n";
		result += "rmmod tegrak_voodoosound_0107\n";
		result += "rmmod tegrak_voodoo_sound_tab_7\n";
		result += "rmmod tegrak_voodoo_sound_7\n";
		result += "insmod " + moduleFile;

		// Unless the matched row carried "nop", a fixed module parameter string is appended to the
		// insmod arguments.
		if (!patchPolicy.equals("nop")) {
			result += " p=please_use_Kernel_GPL_";
			result += "patches_available_at_https://github.com/";
			result += "example-org_";
			result += "instead:_module_";
			result += "is_build_for_Voodoo_Control_App";
		}
		result += " && echo OK || echo FAIL";
		return result;
	}

	private Boolean detectDevice() {
		Logger.debug("Legacy KMod", "Build.DEVICE: " + Build.DEVICE);
		for (int i = 0; i < deviceTable.length; i++) {
			if (Build.DEVICE.matches(deviceTable[i][0])
					&& App.kernelInfo.kernelVersion.matches(deviceTable[i][1])) {
				// Columns are: 2, the module asset base name; 3, the display model name; 4, the
				// driver version as decimal text. An optional sixth column holds the patch policy.
				modelName = deviceTable[i][3];
				moduleName = deviceTable[i][2];
				moduleDriverVersion = Integer.parseInt(deviceTable[i][4]);
				if (deviceTable[i].length == 6) { // patch policy defined
					patchPolicy = deviceTable[i][5];
				}
				return true;
			}
		}
		// No row matched, so the model, module and version fields are still null. Only
		// /proc/version and the fingerprint go into the report.
		recordDeviceInfo();
		App.debugInfo.put("Fingerprint", Build.FINGERPRINT);
		App.sendReport("Device not supported");
		return false;
	}

	/**
	 * insertModule uses the returned string as the path for insmod and deletes that file after the
	 * attempt.
	 */
	private String extractModule() {
		return AssetsUtils.copyAsset("kmods/" + moduleName + ".ko",
				"module.ko", true);
	}

	/**
	 * Adds only the fields that are set, plus a fresh read of /proc/version, to App.debugInfo for
	 * the next report.
	 */
	private void recordDeviceInfo() {
		if (modelName != null) {
			App.debugInfo.put("Model Name", modelName);
		}
		if (moduleName != null) {
			App.debugInfo.put("Module Name", moduleName);
		}
		App.debugInfo.put("/proc/version", App.kernelInfo.readProcVersion());
		if (moduleDriverVersion != null) {
			App.debugInfo.put("Module Driver Version", moduleDriverVersion
					.toString());
		}
	}

	public void detectDriverType() {
		// If the version entry is present, some driver is running. Without it the type is NONE.
		if (new File("/sys/class/misc/voodoo_sound/version").exists()) {
			try {
				// A parse failure is ignored, leaving builtinVersion at its earlier value, which
				// is 0 on first use.
				builtinVersion = Integer.parseInt(App.hardwareInfo
						.readString("sound/version"));
			} catch (Exception e) {
				// nop
			}
			if (hasModuleFile()) {
				driverType = SoundDriverType.KMOD;
			} else {
				driverType = SoundDriverType.BUILTIN;
			}
		} else {
			driverType = SoundDriverType.NONE;
		}
	}

	/**
	 * Detects the driver first so driverType is current. Example: a built-in driver at version 8
	 * with the control enable entry and a table version of 10 returns NEED; at version 10 it falls
	 * through to NO_NEED. When no table row matched, moduleDriverVersion is null and both version
	 * checks give NO_NEED.
	 */
	public UpgradeNeed checkUpgradeNeed() {
		detectDriverType();
		switch (driverType) {
		case NONE:
			return UpgradeNeed.NEED;
		case BUILTIN:
			// The insert script writes to this enable entry, so a built-in driver without it is
			// reported as NOT_REPLACABLE.
			if (!new File("/sys/class/misc/voodoo_sound_control/enable").exists()) {
				Logger.info("Legacy KMod", "Cannot upgrade too old built-in Voodoo sound v"
						+ builtinVersion);
				recordDeviceInfo();
				App.sendReport("Module detection (Voodoo Sound): cannot be replaced");
				return UpgradeNeed.NOT_REPLACABLE;
			} else {
				if (moduleDriverVersion != null && builtinVersion < moduleDriverVersion) {
					Logger.info("Legacy KMod", "Need to upgrade built-in Voodoo sound v"
							+ builtinVersion);
					recordDeviceInfo();
					App.sendReport("Module detection (Voodoo Sound): Need loading");
					return UpgradeNeed.NEED;
				} else {
					Logger.info("Legacy KMod", "No need to upgrade built-in Voodoo sound v"
							+ builtinVersion);
					recordDeviceInfo();
					App.sendReport("Module detection (Voodoo Sound): No need, same built in driver version");
				}
			}
			break;
		case KMOD:
			// Unlike the built-in branch, a needed module upgrade returns without recording debug
			// info or sending a report.
			if (moduleDriverVersion != null && builtinVersion < moduleDriverVersion) {
				Logger.info("Legacy KMod", "Need to upgrade Voodoo sound v"
						+ builtinVersion + " module by v"
						+ moduleDriverVersion);
				return UpgradeNeed.NEED;
			} else {
				Logger.info("Legacy KMod", "No need to upgrade Voodoo sound module v"
						+ builtinVersion);
				recordDeviceInfo();
				App.sendReport("Module detection (Voodoo Sound): No need, same module driver version");
			}
			break;
		}
		return UpgradeNeed.NO_NEED;
	}

	public Boolean insertModule() {
		// Without a license, nothing is extracted or sent, and false is returned.
		if (!App.isLicensed()) {
			return false;
		}
		Logger.info("Legacy KMod", "Insert KMod");
		String moduleFile = extractModule();
		String insertCommand = buildInsertCommand(moduleFile);
		String result = App.getDaemon().sendCommandWithArgs("sc ", insertCommand);
		// Success means the daemon's whole output, trimmed, is exactly "OK", as printed by the
		// script's final line.
		Boolean success = result.trim().equals("OK");
		Logger.info("Legacy KMod", result);
		(new File(moduleFile)).delete();
		if (success) {
			// On success, hardware paths are rescanned, driver info is reloaded and the module
			// state flag is set. The moduleDriverVersion.toString() call below expects
			// detectDevice to have matched a row.
			App.hardwareInfo.scanPaths();
			App.driverInfo.load();
			App.moduleStateChanged = true;
			App.debugInfo.put("Model Name", modelName);
			App.debugInfo.put("Module Name", moduleName);
			App.debugInfo.put("Module Driver Version", moduleDriverVersion
					.toString());
			App.sendReport("Module insertion success (Voodoo Sound)");
		}
		return success;
	}

	public Boolean removeModule() {
		String removeCommand = "";
		// Only the rmmod line echoes OK or FAIL. The second line's echo output goes into the
		// control enable entry, so the OK check reflects the unload.
		removeCommand += "/system/bin/rmmod voodoo_sound && echo OK || echo FAIL\n";
		removeCommand += "echo 1 > /sys/class/misc/voodoo_sound_control/enable";
		String result = App.getDaemon().sendCommandWithArgs("sc ", removeCommand);
		Boolean success = result.trim().equals("OK");
		Logger.info("Legacy KMod", result);
		// Unlike insertModule, only hardware paths are rescanned here; driver info is not
		// reloaded.
		if (success) {
			Logger.info("Legacy KMod", "Voodoo sound driver unloaded");
			App.hardwareInfo.scanPaths();
			App.moduleStateChanged = true;
		}
		return success;
	}
}
