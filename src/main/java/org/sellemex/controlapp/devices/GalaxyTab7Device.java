/*
 * Settings for one device family: after GenericDevice's constructor runs, three amp levels are
 * overridden, while SAFE keeps the parent's 27.
 */
package org.sellemex.controlapp.devices;

import org.sellemex.audio.ControlId;
import org.sellemex.audio.settings.OutputMode;

public class GalaxyTab7Device extends GenericDevice {
	/**
	 * Pattern list that DeviceDetector reads reflectively by the field name b.
	 */
	public static String[] b = DeviceLists.galaxyTab7Models;
		
	public GalaxyTab7Device() {
		name = "Samsung Galaxy Tab 7 original";
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.DEFAULT, 47);
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.LINE_OUT_BEST, 57);
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.MAX, 62);
	}
}
