package org.sellemex.daemon;

public final class Constants {

	public static final String DAEMON_NAME = "voodoo-daemon";
	
	/**
	 * Must equal the number the daemon answers to "version"; start() rejects any other value.
	 */
	public static final int DAEMON_VERSION = 4;
	
}
