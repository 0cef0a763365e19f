package org.sellemex.util;

/**
 * Callback interface that provides test result information.
 *
 */
public interface ResultCallback {
	
	/**
	 * Sent by the compatibility tester to inform of the result
	 */	
	void onResult(Class compatibilityCheckClass, boolean passed);
	
}
