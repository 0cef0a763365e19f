/*
 * Settings for another device family, with lower line-out and max levels and a DEFAULT_LIMIT of
 * 54. The instance disables itself when any of the listed feature system properties has a value.
 */
package org.sellemex.controlapp.devices;

import org.sellemex.audio.ControlId;
import org.sellemex.audio.settings.OutputMode;

public class LgOptimus2xDevice extends GenericDevice  {
	public static String[] b = DeviceLists.lgOptimus2xModels;
	
	public LgOptimus2xDevice() {
		name = "LG Optimus 2x/G2x";	
		if (isLgDevice())
			enabled = false;
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.DEFAULT, 47);
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.LINE_OUT_BEST, 52);
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.MAX, 54);
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.DEFAULT_LIMIT, 54);
	}
	
	// true if any of the LG feature system properties has a value
	private boolean isLgDevice() {
		String[] toTest = {"user.feature.lgdrm", "user.feature.lgresource", "user.feature.lgsetupwizard", "user.feature.lgpoweroff"};
		for (String prop : toTest) {
			try {
				Process p = Runtime.getRuntime().exec("getprop "+prop);
				p.waitFor();
				// Output of at most one byte counts as no value; only bytes already buffered after
				// waitFor are counted.
				boolean hasValue = p.getInputStream().available() > 1;
				p.destroy();
				if (hasValue)
					return true;
					
			}
			catch (Exception e) {}
		}
		// A failure to start or wait for any process counts as no value for that property.
		return false;
	}
}
