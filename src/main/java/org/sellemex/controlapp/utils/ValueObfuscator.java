package org.sellemex.controlapp.utils;

import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES cipher keyed by the package name and device id, with the given salt. Each plain value is
 * stored behind a header, so input this cipher did not make fails validation.
 */
public class ValueObfuscator implements StringCipher {
	private static final byte[] IV = { 3, 14, 15, 92, 65, 35, 89, 79, 32, 38, 46, 26, 43, 38, 32, 79 };
	private static final String HEADER = "org.sellemex.controlapp.ValueObfuscator-1|";

	private final Cipher encryptor;
	private final Cipher decryptor;

	public ValueObfuscator(byte[] salt, String packageName, String deviceId) {
		try {
			SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
			KeySpec keySpec = new PBEKeySpec((packageName + deviceId).toCharArray(), salt, 1024, 256);
			SecretKeySpec secret = new SecretKeySpec(factory.generateSecret(keySpec).getEncoded(), "AES");
			encryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
			encryptor.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(IV));
			decryptor = Cipher.getInstance("AES/CBC/PKCS5Padding");
			decryptor.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(IV));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	public String encrypt(String original) {
		if (original == null) {
			return null;
		}
		try {
			byte[] encrypted = encryptor.doFinal((HEADER + original).getBytes("UTF-8"));
			return android.util.Base64.encodeToString(encrypted, android.util.Base64.NO_WRAP);
		} catch (Exception e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}

	public String decrypt(String obfuscated) throws ValidationException {
		if (obfuscated == null) {
			return null;
		}
		try {
			String result = new String(decryptor.doFinal(Base64.decode(obfuscated)), "UTF-8");
			if (!result.startsWith(HEADER)) {
				throw new ValidationException("Header not found: " + obfuscated);
			}
			return result.substring(HEADER.length());
		} catch (AppException e) {
			throw new ValidationException(e.getMessage() + ": " + obfuscated);
		} catch (GeneralSecurityException e) {
			throw new ValidationException(e.getMessage() + ": " + obfuscated);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new RuntimeException("Invalid environment", e);
		}
	}
}
