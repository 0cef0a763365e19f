/*
 * Static helpers read and change lag-fix options. A setting's state comes from marker file names
 * under /sdcard/Voodoo, and a change runs the matching script under /voodoo/bin. Instance methods
 * check marker paths under /voodoo/run and list ext4 mounts from the mount command.
 */
package org.sellemex.controlapp.legacy;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class VoodooShell {
	public static Boolean getLagfixSetting(String flag) {
		// inverted is the setting's value when no marker file is present, and a matching file
		// flips it; for lagfix_enabled, a file named like disable_lagfix makes it false.
		Boolean inverted = null;
		String fileCheck = null;
		
		String[] files = new File("/sdcard/Voodoo/").list();
		
		if (flag == "lagfix_enabled") { 
			inverted = true;
			fileCheck = "(?i)^disable.*lagfix.*";
		}
		
		if (flag == "lagfix_system_conversion") {
			inverted = true;
			fileCheck = "(?i)^system.*as.*rfs.*";
		}
		
		if (flag == "lagfix_debug_mode") {
			inverted = false;
			fileCheck = "(?i)^enable.*debug.*";
		}
		
		if (files != null) {
			for (String f : files) {
				if (f.matches(fileCheck))
					return !inverted;
			}
		}
		
		return inverted;
	}
	
	public static void setLagfixSetting(String flag, Boolean state) throws IOException {
		if (flag == "lagfix_enabled") {
			// exec starts the script and returns without waiting for it to finish.
			if (state)
				Runtime.getRuntime().exec("/voodoo/bin/enable_lagfix");
			else
				Runtime.getRuntime().exec("/voodoo/bin/disable_lagfix");
			return;
		}
		if (flag == "lagfix_system_conversion") {
			// The script names run opposite to the flag: true unsets system as RFS, false sets it.
			if (state) 
				Runtime.getRuntime().exec("/voodoo/bin/unset_system_as_rfs");
			else 
				Runtime.getRuntime().exec("/voodoo/bin/set_system_as_rfs");
			return;
		}
		
		if (flag == "lagfix_debug_mode") {
			if (state) {
				Runtime.getRuntime().exec("/voodoo/bin/enable_debug_mode");
			} else {
				Runtime.getRuntime().exec("/voodoo/bin/disable_debug_mode");
			}
			return;
		}
	}
	
	public VoodooShell() {
		
	}
	
	public Boolean isVoodooRunning() {
		return new File("/voodoo/run").exists();
	}
	
	public Boolean isLagfixEnabled() {
		return new File("/voodoo/run/lagfix_enabled").exists();
	}
	
	public String listExt4Mounts() {
		String ext4 = "";
		try {
			Process p = Runtime.getRuntime().exec("mount");
			BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String s;
			while (true) {
				s = r.readLine();
				if (s == null) {
					break;
				} else {
					String[] fields = s.split(" ");
					// Each mount line is split on spaces, with the mount point in field 1 and the
					// type in field 2; a line like "dev /data ext4 rw" adds " /data".
					if (fields[2].equals("ext4"))
						ext4 += " " + fields[1];
				}
			}
			r.close();	
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		return ext4;
	}
}
