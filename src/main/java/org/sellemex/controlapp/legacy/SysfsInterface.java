/*
 * Reads and writes control files in sysfs directories by control name. scanPaths lists each
 * directory in paths and maps every file name, except power, subsystem, dev and uevent, to its
 * directory. resolvePath joins the name and directory back into a full path for the read and write
 * methods, and booleans travel as 1 and 0.
 */
package org.sellemex.controlapp.legacy;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;

public class SysfsInterface {
	private final static String TAG = "SysfsInterface";
	
	private static String[] paths = new String[0];
	
	private HashMap pathByName = new HashMap();
	
	public SysfsInterface() {
		scanPaths();
	}
	
	private String resolvePath(String controlName) {
		String basePath = (String)pathByName.get(controlName);
		
		String baseName = controlName;
		// Names ending in version are looked up whole, but the file is the part after the slash,
		// so sound/version resolves to its directory plus version.
		if (controlName.matches(".*version")) baseName = controlName.split("/")[1];

		return (basePath + baseName);
	}
	
	public Boolean isSupported(String controlName) {
		if (!pathByName.containsKey(controlName)) return false;

		// This control also needs its file in the first directory to exist, not just a map entry.
		if (controlName.equals("headphone_amplifier_level"))
			return new File(paths[0] + "headphone_amplifier_level").exists();
		
		return true;
	}
	
	public void scanPaths() {
    	for (String path : paths) {
    		File d = new File(path);
			String[] files = d.list();
			if (files != null) {
				for (String controlName : files) {
					if (controlName.equals("power") || controlName.equals("subsystem") || controlName.equals("dev") || controlName.equals("uevent"))
						continue;
					if (controlName.equals("version")) {
						// Version files share one name, so the key is prefixed with the token
						// after the first underscore in the directory path.
						String[] tokens = path.split("_");
						pathByName.put(tokens[1]+controlName, path);
					} else {
						pathByName.put(controlName, path);
					}
				}
			}
		}
    }
	
	public void writeInt(String controlName, int value) {
		writeString(controlName, value+"");
	}
	
	public void writeString(String controlName, String value) {
		if (value.equals("true"))
			value = "1";
		if (value.equals("false"))
			value = "0";
		
		String path = resolvePath(controlName);	
		
		try {
			BufferedWriter f = new BufferedWriter(new FileWriter(path), 8*1024);
			f.write(value);
			f.close();
		} catch (IOException e) {
			// Writing failed: scan the control directories again
			scanPaths();
		}
	}
	
	public void writeBoolean(String controlName, boolean value) {
		String sValue = "0";
		if (value == true) sValue = "1";
		writeString(controlName, sValue);
	}
	
	public String readString(String controlName) {
		String value = "";
		
		try (BufferedReader f = new BufferedReader(new FileReader(resolvePath(controlName)), 8*1024)) {
			value = f.readLine();
		} catch (IOException e) {
			value = "";
		}
		
		return value;
	}
	
	public Boolean readBoolean(String controlName) {
		String value = readString(controlName);
		// Empty and non-numeric values read as false, as does any number but 1: "2" gives false,
		// "1" gives true.
		value = "".equals(value) ? "false" : value;
		
		try {
			value = Integer.parseInt(value) == 1 ? "true" : "false";
		} catch (Exception e) {
			value = "false";
		}
		
		return Boolean.parseBoolean(value);
	}
}
