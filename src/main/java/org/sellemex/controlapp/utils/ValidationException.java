package org.sellemex.controlapp.utils;

/**
 * Validation exception.
 * 
 *
 */
public class ValidationException extends Exception {

	/**
	 * Thrown from StringCipher.decrypt. EncryptedPreferences logs it and returns the default.
	 */
	public ValidationException() {
		super();
	}

	public ValidationException(String error) {
		super(error);
	}
}
