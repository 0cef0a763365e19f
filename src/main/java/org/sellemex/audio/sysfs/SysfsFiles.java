/*
 * Reads and writes integers in named sys files, turning each name into a path by prefixing the
 * first base path. readInt passes IOException on to the caller, while writeInt catches it and only
 * prints the stack trace, so the caller cannot tell that a write failed.
 */
package org.sellemex.audio.sysfs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Useful methods for reading from/writing to sys files.
 */
public class SysfsFiles {
	
	
	static private final String[] basePaths = { 
    	
    };
	

	
    static public int readInt(String name) throws IOException {
    	BufferedReader reader = new BufferedReader(new FileReader(resolvePath(name)), 128);
    	String line = reader.readLine();
    	reader.close();
    	// Only the first line is parsed. An empty file gives a null line, and a line that is not a
    	// plain integer makes parseInt throw NumberFormatException.
    	return Integer.parseInt(line);
    }
    
    static public void writeInt(String name, int value) {
    	try {    		
    		FileWriter writer = new FileWriter(resolvePath(name));
    		writer.write(String.valueOf(value));
    		writer.close();    		
    	}
    	catch (IOException e) {
    		e.printStackTrace();
    	}
    }
    
	static public boolean exists(String name) {
    	return new File(resolvePath(name)).exists();
    }
	
	static private String resolvePath(String s) {
    	return basePaths[0] + s;
	}
}
