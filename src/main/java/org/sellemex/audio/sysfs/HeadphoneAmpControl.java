/*
 * Offers a headphone amplifier level control only when its sys file exists, wrapping that file as
 * a volume control measured in decibels on a linear scale. When the file is missing, the list
 * comes back empty, so callers receive no control at all.
 */
package org.sellemex.audio.sysfs;

import java.util.ArrayList;

import org.sellemex.audio.AbstractControlSource;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.ControlType;
import org.sellemex.audio.LinearScale;
import org.sellemex.audio.ProxyMixerControl;
import org.sellemex.audio.StringRes;
import org.sellemex.audio.VolumeUnit;

public class HeadphoneAmpControl extends AbstractControlSource {
		
	@Override
	public ArrayList<ProxyMixerControl> getControls() {
		
		ArrayList<ProxyMixerControl> result = new ArrayList<ProxyMixerControl>();
		if (SysfsFiles.exists("headphone_amplifier_level"))
		result.add(new ProxyMixerControl(ControlId.HEADPHONE_AMP_LEVEL,					
					StringRes.control_headphone_amp_gain,	
					new LinearScale(-57f, 1f), 
					VolumeUnit.DB, 
					"headphone_amplifier_level", 
					ControlType.VOLUME));

		return result;
	}
	
}
