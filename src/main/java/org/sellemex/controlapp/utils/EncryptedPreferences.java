package org.sellemex.controlapp.utils;

import android.content.SharedPreferences;
import android.util.Log;

/**
 * An Android Preferences decorator that obfuscates values.
 *
 */
public class EncryptedPreferences {
	private final SharedPreferences preferences;
	private final StringCipher cipher;
	/**
	 * Created on the first put and reused until commit, so several puts are written together.
	 */
	private SharedPreferences.Editor editor;

	public EncryptedPreferences(final SharedPreferences preferences,
			final StringCipher cipher) {
		this.preferences = preferences;
		this.cipher = cipher;
		editor = null;

	}

	/**
	 * Explicitly commits this pending preference
	 */
	public void commit() {
		// Nothing is persisted until this runs, so puts made without a later commit are never
		// written.
		if (editor != null) {
			editor.commit();
			editor = null;
		}
	}

	public void putString(final String key, final String value) {
		if (editor == null)
			editor = preferences.edit();

		final String encryptedValue = this.cipher.encrypt(value);
		editor.putString(key, encryptedValue);

	}

	public String getString(final String key, final String defValue) {
		// A missing key and a value that fails decryption both return defValue.
		final String storedValue = this.preferences.getString(key, null);
		if (storedValue != null) {
			try {
				return this.cipher.decrypt(storedValue);
			} catch (final ValidationException e) {
				Log.w("PreferenceObfuscator", "Validation error while reading preference: " + key);
			}
		}
		return defValue;

	}

}
