package org.sellemex.audio;

public enum VolumeUnit {
	/**
	 * Only DB adds a sign and unit in format; NO_UNIT prints a whole number.
	 */
	NO_UNIT, DB,
}
