package org.sellemex.audio.settings;

/**
 * Output mode a setting value applies to.
 */
public enum OutputMode {
	/**
	 * When no entry exists, getValue returns the mixer default only for DEFAULT; every other mode
	 * gets the safe value.
	 */
	SAFE,
	LINE_OUT_BEST,
	MAX,
	DEFAULT,
	DEFAULT_LIMIT,
	OPTIMAL
}
