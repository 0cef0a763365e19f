package org.sellemex.controlapp.utils;

/**
 * Interface for encrypting and decrypting strings.
 *
 */
public interface StringCipher {

	public String encrypt(String property);

	/**
	 * Implementations throw ValidationException for input they reject, and readers then fall back
	 * to a default.
	 */
	public String decrypt(String property) throws ValidationException;
}
