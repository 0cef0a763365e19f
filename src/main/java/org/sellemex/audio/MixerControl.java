/*
 * Base for one hardware control. It holds the control's id, name resource, supported types, scale,
 * unit and inversion flag, while subclasses supply getMin, getMax and setValue. Mixer works in
 * logical values. setMappedValue turns a logical value into a raw one by inverting against getMax
 * when needed, and setSwitch writes 1 or 0, also inverted. For inverted controls the effective min
 * and max swap. Scaling for display maps the effective range through the LinearScale.
 */
package org.sellemex.audio;

import org.sellemex.util.Logger;

import java.text.DecimalFormat;
import java.util.Arrays;

public abstract class MixerControl implements VolumeControl {

	protected ControlType[] types;
	protected LinearScale scale;
	protected VolumeUnit unit;
	protected ControlId controlId;
	protected int nameId;
	protected boolean inverted;

	/*
	 * Add empty method for extra changes after set
	 */
	protected void onUpdate() {

	}

	MixerControl setSwitch(boolean on) {
		setRawValue((inverted ? !on : on) ? 1 : 0);
		return this;
	}

	void setRawValue(int value) {
		Logger.verbose("AudioLib MixerControl", "set " + controlId + " value: " + value);
		setValue(value);
	}

	protected boolean supports(ControlType... wantedTypes) {
		boolean ret = false;
		for (ControlType wantedType : wantedTypes) {
			// binarySearch requires types to be sorted in enum declaration order; otherwise
			// matches may be missed.
			if (Arrays.binarySearch(types, wantedType) >= 0) {
				ret = true;
				break;
			}
		}
		return ret;
	}

	int getEffectiveMin() {
		return inverted ? getMax() : getMin();
	}

	int getEffectiveMax() {
		return inverted ? getMin() : getMax();
	}

	int getDefault() {
		Logger.warn("AudioLib MixerControl", "Warning, returning fake default volume for " + controlId);
		int value = getMax() / 2;
		// Half of max, mirrored when inverted; max 62 gives 31 either way.
		return inverted ? getMax() - value : value;
	}

	void setMappedValue(int val) {
		// For an inverted control with max 62, logical 10 writes raw 52.
		setRawValue(inverted ? getMax() - val : val);
	}

	// so we can display "-15 dB" and such
	String format(int volume) {
		if (unit != null) {
			String pattern;
			switch (unit) {
				case DB:
					pattern = "+#.# dB;-#.# dB";
					break;
				default:
					pattern = "#";
			}
			DecimalFormat df = new DecimalFormat(pattern);
			return df.format(toScaled(volume));
		}
		return String.valueOf(volume);
	}

	float toScaled(int volume) {
		return scale != null ? scale.mapValue(getEffectiveMin(), getEffectiveMax(), volume) : volume;
	}

}
