/*
 * Hashes the string's bytes in the default charset with the named algorithm and returns lowercase
 * hex, two characters per byte, so a 16-byte MD5 digest becomes 32 characters. An unknown
 * algorithm returns an empty string.
 */
package org.sellemex.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {

	static public String hash(DigestAlgorithm algorithm, String data) {
		try {			
			MessageDigest digest = MessageDigest.getInstance(algorithm.toString());
			byte digestBytes[] = digest.digest(data.getBytes());
			StringBuilder result = new StringBuilder(32);
			for (byte b : digestBytes) {
				result.append(String.format("%02x", b)); // hex string
			}
			return result.toString();
		}
		catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}		
	}
}
