package org.sellemex.controlapp.utils;

/**
 * Generic application exception.
 *
 */
public class AppException extends Exception {

	/**
	 * Built without a message, so getMessage() returns null.
	 */
	public AppException() {
		super();
	}

	public AppException(String error) {
		super(error);
	}
}
