/*
 * Identifies each mixer control and fixes the group it belongs to. Mixer keys all of its
 * per-control state by these values. It also starts QUALITY members at OPTIMAL rather than
 * DEFAULT.
 */
package org.sellemex.audio;

public enum ControlId {
	// HEADPHONE CONTROLS

	HEADPHONE_AMP_LEVEL(ControlGroup.HEADPHONE_AMP),

	// QUALITY CONTROLS

	DAC_PERFORMANCE_MODE(ControlGroup.QUALITY),

	DAC_HQ_OVERSAMPLING_FILTER(ControlGroup.QUALITY),

	INTERNAL_CLOCKS_OPTIMIZATION_RATE(ControlGroup.QUALITY),

	INTERNAL_CLOCKS_OPTIMIZATION_GAIN(ControlGroup.QUALITY),

	INTERNAL_CLOCKS_FLL_TUNING(ControlGroup.QUALITY),

	DAC_ANALOG_PATH_OPTIMIZATION(ControlGroup.QUALITY),

	CAMERA_RECORDING_FIX(ControlGroup.QUALITY);

	/**
	 * Read by Mixer to filter controls by group and to pick each control's starting output mode.
	 */
	public final ControlGroup group;

	ControlId(ControlGroup group) {
		this.group = group;
	}
}
