package org.sellemex.daemon;

/**
 * This class provides constant resource values for consumer application.
 */

public final class DaemonResources {
	
	/* =========== Declare constants that are used for accessing application resources ======= */

	public static final int daemon = R.raw.daemon;
	
}
