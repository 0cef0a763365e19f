/*
 * Logs the milliseconds elapsed since a System.currentTimeMillis start time, padded to five
 * digits. The line appears only when verbose logging is enabled.
 */
package org.sellemex.util;

/**
 * Time profiling utility
 */
public class Profiler {
	
	public static void logElapsed(String action, long startTime) {
		long elapsedTime = System.currentTimeMillis() - startTime;
		Logger.verbose("Profiling", "Elapsed : " + String.format("%5d ms", elapsedTime) 
				+ " action: " + action);			
	}
}
