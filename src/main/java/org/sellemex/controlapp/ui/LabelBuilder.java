/*
 * Builds one label per volume step of a control, from the hardware maximum down to 0. With
 * includeInfo the label is the raw step number. Otherwise it is the mixer's formatted value, with
 * notes added for the maximum and for the device's best line-out level.
 */
package org.sellemex.controlapp.ui;

import java.util.ArrayList;
import java.util.List;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.audio.settings.AbstractAudioSettings;
import org.sellemex.audio.settings.OutputMode;

public class LabelBuilder {
	public static CharSequence[] build(ControlId controlId, boolean includeInfo) {
		AbstractAudioSettings audioSettings = AudioContext.getDevice();
		Mixer mixer = AudioContext.getMixer();
		List<String> list = new ArrayList<String>();
		// Runs from max down to 0 inclusive, so a max of 3 gives four labels for 3, 2, 1 and 0.
		for (int volume = mixer.getMax(controlId); volume >= 0; volume--) {
			String label = "";
			if (includeInfo) {
				label = String.valueOf(volume);
			}
			else {
				label = mixer.formatVolume(controlId, volume);
				if (volume == mixer.getMax(controlId))
					label += "\nHardware maximum";
				if (volume ==  audioSettings.getValue(controlId, OutputMode.LINE_OUT_BEST))
					label += "\nLine-out optimal level";
			}
			list.add(label);
		}
		return list.toArray(new CharSequence[list.size()]);
	}

}
