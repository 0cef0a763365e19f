/*
 * Feeds a ListView with control rows. A control is shown only when it appears in both arrays, and
 * rows follow the order of allControls. getView picks a switch layout or a volume layout by the
 * types the mixer supports for the control, then fills the row from the mixer's current state. It
 * stores the position as the view or seek bar id, so the shared click and seek bar listeners can
 * look the control up again through getItem.
 */
package org.sellemex.controlapp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.ControlType;
import org.sellemex.audio.Mixer;
import org.sellemex.controlapp.R;

public class ControlsAdapter extends BaseAdapter {
	/**
	 * Only used for membership tests, so the order of visibleControls does not matter.
	 */
	private final List visibleList;
	private final ControlId[] allControls;

	public ControlsAdapter(ControlId[] visibleControls, ControlId[] allControls) {
		this.visibleList = Arrays.asList(visibleControls);
		this.allControls = allControls;
	}

	/**
	 * Rebuilds the filtered list on every call, so position indexes the intersection. For example,
	 * allControls {A, B, C} with visible {C, A} gives [A, C], and position 1 is C. A position at
	 * or past getCount makes List.get throw.
	 */
	private ControlId getControlAt(int position) {
		List<ControlId> visibleControls = new ArrayList<ControlId>();
		for(ControlId id: allControls) {
			if(visibleList.contains(id)) {
				visibleControls.add(id);
			}
		}
		return visibleControls.get(position);
	}

	@Override
	public int getCount() {
		// Counts with the same filter as getControlAt, so positions 0 to count-1 are valid there.
		int count = 0;
		for(ControlId id: allControls) {
			if(visibleList.contains(id)) {
				count++;
			}
		}
		return count;
	}
	@Override
	public Object getItem(int index) {
		return getControlAt(index);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * One listener of each kind serves every row; each resolves its row from the view id set in
	 * getView.
	 */
	View.OnClickListener clickListener = new ControlClickListener(this);
	SeekBar.OnSeekBarChangeListener seekBarListener =
			new SeekBarListener(this);

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		Mixer mixer = AudioContext.getMixer();
		ControlId control = getControlAt(index);
		TextView title = null;
		if(mixer.supports(control, ControlType.SWITCH, ControlType.SWITCH_DOUBLE)) {
			// The view passed in for recycling is replaced, so a fresh row is inflated on every
			// call.
			view = inflater.inflate(R.layout.item_control_switch, null);
			title = (TextView) view.findViewById(R.id.item_control_switch_title);
			TextView description = (TextView) view.findViewById(R.id.item_control_switch_description);
			final CheckBox checkbox = (CheckBox) view.findViewById(R.id.item_control_switch_checkbox);
			checkbox.setChecked(mixer.isSwitchOn(control));
			view.setId(index);
			view.setOnClickListener(clickListener);
			description.setVisibility(View.GONE);
		}
		// Both checks run, so a control that supports both kinds ends up with the volume layout,
		// which replaces the switch layout.
		if(mixer.supports(control, ControlType.VOLUME, ControlType.VOLUME_DOUBLE)) {
			view = inflater.inflate(R.layout.item_control_volume, null);
			title = (TextView) view.findViewById(R.id.item_control_volume_title);
			TextView description = (TextView) view.findViewById(R.id.item_control_volume_description);
			SeekBar seekBar = (SeekBar) view.findViewById(R.id.item_control_volume_seekbar);
			seekBar.setMax(mixer.getEffectiveMax(control));
			seekBar.setProgress(mixer.getVolume(control));
			// Secondary progress marks the committed value; SeekBarListener moves it to the new
			// value when a drag ends.
			seekBar.setSecondaryProgress(mixer.getVolume(control));
			seekBar.setId(index);
			// The description TextView travels in the tag so that SeekBarListener can rewrite it
			// while the bar is dragged.
			seekBar.setTag(description);
			seekBar.setOnSeekBarChangeListener(seekBarListener);
			TextView min = (TextView) view.findViewById(R.id.item_control_volume_min);
			TextView max = (TextView) view.findViewById(R.id.item_control_volume_max);
			min.setText(mixer.formatVolume(control, mixer.getMinVolume(control)));
			max.setText(mixer.formatVolume(control, mixer.getEffectiveMax(control)));
			description.setText(mixer.getVolumeText(control));
		}

		title.setText(mixer.getNameId(control));
		return view;
	}
}
