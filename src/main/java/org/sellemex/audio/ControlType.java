/*
 * Kinds of control; Mixer treats the VOLUME types and the SWITCH types separately.
 */
package org.sellemex.audio;

public enum ControlType {
	SWITCH, SWITCH_DOUBLE, VOLUME, VOLUME_DOUBLE,
}
