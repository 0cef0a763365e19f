package org.sellemex.daemon;

import android.util.Log;

public class DaemonException extends Exception {
	
	public DaemonException(final String string) {
		super(string);
	}

	private final static String EXCEPTION_TAG = "Voodoo Daemon Connector Exception";
	
	/**
	 * Builds, logs and returns the exception; the caller must throw it.
	 */
	public static DaemonException unableToStart() {
		
		final String message = "Unable to start daemon, version required: " + Constants.DAEMON_VERSION;
		Log.d(EXCEPTION_TAG, message);
		return new DaemonException(message);
		
	}
	
	/**
	 * found is -1 when the daemon's reply was not an integer.
	 */
	public static DaemonException wrongVersion(final int found) {
		
		final String message = "Wrong daemon version: " + found;
		Log.d(EXCEPTION_TAG, message);
		return new DaemonException(message);
		
	}
	
}
