package org.sellemex.util;

import android.content.SharedPreferences;

public class PrefsUtils {

	/**
	 * Applies the edit in the background, without waiting for the disk write.
	 */
	public static void apply(SharedPreferences.Editor editor) {
		editor.apply();
	}
}
