/*
 * Categories a ControlId belongs to, used to filter and list controls.
 */
package org.sellemex.audio;

public enum ControlGroup {
	HEADPHONE_AMP, SPEAKER, RECORDING, QUALITY, EFFECT, EQ, CALLS,
}
