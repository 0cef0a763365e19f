/*
 * Handles taps on the switch rows that ControlsAdapter builds. It flips the row's checkbox and
 * applies the new state to the mixer for that row's control.
 */
package org.sellemex.controlapp.ui;

import android.view.View;
import android.widget.CheckBox;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.controlapp.R;

class ControlClickListener implements View.OnClickListener {

	final ControlsAdapter adapter;

	ControlClickListener(ControlsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Mixer mixer = AudioContext.getMixer();
		// getView set the row view's id to its adapter position, so the id maps back to the
		// control.
		ControlId control = (ControlId) adapter.getItem(v.getId());
		final CheckBox checkbox = (CheckBox) v.findViewById(R.id.item_control_switch_checkbox);
		checkbox.setChecked(!checkbox.isChecked());
		mixer.applySwitch(control, checkbox.isChecked());
	}
}
