/*
 * Builds the status page's two cards from live mixer state. The headphone amp card is tinted by
 * the current gain and labelled with the level's dB text plus tags for notable levels. The quality
 * card lists each quality switch control with its state and shows an optimal line when all of them
 * are on. buildViews returns the two cards in that order for StatusFragment to add.
 */
package org.sellemex.controlapp.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlGroup;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.ControlType;
import org.sellemex.audio.Mixer;
import org.sellemex.audio.settings.AbstractAudioSettings;
import org.sellemex.audio.settings.OutputMode;
import org.sellemex.controlapp.R;

public class StatusViewBuilder {
	public static ArrayList buildViews(LayoutInflater inflater, ViewGroup container) {
		ArrayList<View> views = new ArrayList<View>();
		StatusViewBuilder b = new StatusViewBuilder();
		views.add(b.buildHpAmpView(inflater, container));
		views.add(b.buildQualitySwitchesView(inflater, container));
		return views;
	}

	public View buildHpAmpView(LayoutInflater inflater, ViewGroup container) {
		Mixer mixer = AudioContext.getMixer();
		AbstractAudioSettings audioSettings = AudioContext.getDevice();
		View layout = inflater.inflate(
				R.layout.status_hp_amp, container, false);

		ControlId control = ControlId.HEADPHONE_AMP_LEVEL;
		int levelNow = mixer.getVolume(control);
		// Gain is the level as a fraction of the effective max; for example, level 40 of 63 gives
		// about 0.63.
		float gainNow = (float) levelNow / (float) mixer.getEffectiveMax(control);

		int colorFrom = inflater.getContext().getResources()
				.getColor(R.color.status_background_hp_amp);
		float[] hsv = new float [3];
		Color.colorToHSV(colorFrom, hsv);
		// The hue is scaled by 0.1 + gain/1.1. Gain 0 keeps a tenth of the base hue, gain 0.5
		// about 0.55 of it, and gain 1 about 1.01 of it.
		hsv[0] *=  (.1f + gainNow / 1.1f);
		int color = Color.HSVToColor(hsv);
		layout.setBackgroundColor(color);

		TextView statusHpAmp = (TextView) layout.findViewById(R.id.status_hpamp_db_text);
		String dbDescription = mixer.getVolumeText(control);

		// Tags are appended in this order and several can apply. For example, a level equal to
		// both the best line-out value and the default gets "(Line-out) (Default) " before the dB
		// text.
		String moreInfo = "";
		if (levelNow == audioSettings.getValue(control, OutputMode.MAX))
			moreInfo += "(Hw. max) ";
		if (levelNow == mixer.getMinVolume(control))
			moreInfo += "(Hw. min) ";
		if (levelNow ==  audioSettings.getValue(control, OutputMode.LINE_OUT_BEST))
			moreInfo += "(Line-out) ";
		// Any level strictly above the device's best line-out value gets the clip tag.
		if (levelNow >  audioSettings.getValue(control, OutputMode.LINE_OUT_BEST))
			moreInfo += "(Clip!) ";
		if (levelNow ==  audioSettings.getValue(control, OutputMode.DEFAULT))
			moreInfo += "(Default) ";

		statusHpAmp.setText(moreInfo + dbDescription);
		return layout;
	}

	public View buildQualitySwitchesView(LayoutInflater inflater, ViewGroup container) {
		Mixer mixer = AudioContext.getMixer();
		View layout = inflater.inflate(
				R.layout.status_quality_switches, container, false);
		Context context = inflater.getContext();
		// optimal starts true and is ANDed with each switch state, so it stays true only when
		// every listed switch is on, and also when none are listed.
		boolean optimal = true;
		LinearLayout statusSwitchesParent = (LinearLayout) layout.findViewById(R.id.status_quality_switches_layout);
		for(ControlId controlId: mixer.getControlsByGroup(
				ControlGroup.QUALITY, ControlType.SWITCH, ControlType.SWITCH_DOUBLE)) {
			// The control's name is its string resource id. It is replaced below for the two
			// controls with their own labels.
			String description = context.getString(mixer.getNameId(controlId));
			// Generic value texts, which the two controls handled below replace with their own
			// labels.
			String values[] = new String[]{ "Off", "On"};
			// Controls other than these two keep the generic Off/On texts and their own name.
			switch(controlId) {
			case DAC_PERFORMANCE_MODE:
				description = context.getString(R.string.status_dac_mode);
				values[0] = "Low-power";
				values[1] = "High-perf";
				break;
			case DAC_HQ_OVERSAMPLING_FILTER:
				description = context.getString(R.string.status_osr_filter_mode);
				values[0] = "Std";
				values[1] = "Hq";
				break;
			}
			QualitySwitchItem item = new QualitySwitchItem(this, inflater, description, values,
					mixer.isSwitchOn(controlId));
			optimal &= mixer.isSwitchOn(controlId);
			statusSwitchesParent.addView(
					item.createView());
		}
		TextView statusSwitchesOptimal = (TextView) layout.findViewById(
				R.id.status_quality_switches_optimal);
		if(optimal) {
			statusSwitchesOptimal.setText(R.string.status_optimal);
		} else {
			// When any switch is off, the optimal line is hidden rather than replaced with other
			// text.
			statusSwitchesOptimal.setVisibility(View.GONE);
		}
		return layout;
	}
}
