package org.sellemex.controlapp.utils;

/**
 * Base64 decoding that reports bad input as an AppException.
 */
public class Base64 {

	public static byte[] decode(String s) throws AppException {
		try {
			return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			throw new AppException(e.getMessage());
		}
	}
}
