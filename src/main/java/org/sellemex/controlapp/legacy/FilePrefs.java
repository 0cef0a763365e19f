/*
 * Key-value store that keeps each key in its own private app file named prefix_key, holding the
 * value as one text line. Booleans are written as 1 or 0 and read back from the first byte, while
 * integers and strings come from the first line. A missing or unreadable file yields the caller's
 * default.
 */
package org.sellemex.controlapp.legacy;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

public class FilePrefs {
	private Context context = null;
	private String prefix = null;
	
	public FilePrefs(String filePrefix, Context appContext) {
		prefix = filePrefix;
		context = appContext;
	}
	
	private String fileName(String key) {
		return prefix + "_" + key;
	}
	
	private void writeFile(String key, String value) {
	    try {
	        // The trailing newline lets readLine in the getters return the value without it.
	        byte[] bytes = (value + "\n").getBytes();
	        FileOutputStream fos = context.openFileOutput(fileName(key), Context.MODE_PRIVATE);
	        fos.write(bytes);
	        fos.close();
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
	}
	
	public int getInt(String key, int def) {
		try (BufferedReader b = new BufferedReader(new FileReader(
				context.getFileStreamPath(fileName(key)).getAbsolutePath()), 8*1024)) {
	    	// A non-numeric first line, including an empty file where readLine returns null, falls
	    	// back to def.
	    	return Integer.parseInt(b.readLine());
	    } catch (FileNotFoundException e) {
	    	return def;
		} catch (Exception e) {
			e.printStackTrace();
			return def;
		} 
	}
	
	public void putBoolean(String key, Boolean value) {
		if (value)
			writeFile(key, "1");
		else
			writeFile(key, "0");
	}
	
	public void putInteger(String key, Integer value) {
		writeFile(key, ""+value);
	}
	
	public void putString(String key, String value) {
		writeFile(key, value);
	}
	
	public Boolean getBoolean(String key, Boolean def) {
		try (FileInputStream b = context.openFileInput(fileName(key))) {
			// Only a first byte of '1' counts as true; '0', any other byte or an empty file (read
			// returns -1) gives false.
			if (b.read() == "1".getBytes()[0])
				return true;
			return false;
		} catch (FileNotFoundException e) {
			return def;
		} catch (IOException e) {
			return def;
		}	
	}
	
	public String getString(String key, String def) {
		String value;
		try {
			
			File f = context.getFileStreamPath(fileName(key));
			BufferedReader b = new BufferedReader(new FileReader(f.getAbsolutePath()), 8*1024);
			// An empty file returns null here rather than def.
			value = b.readLine();
			b.close();
			return value;
			
		} catch (FileNotFoundException e) {
	    	return def;
		} catch (IOException e) {
			e.printStackTrace();
			return def;
		} 
	}
}
