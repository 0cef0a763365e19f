/*
 * Lists the mixer's controls, limited to a fixed set shown in that set's order. The mixer's
 * controls are the visible list and CONTROLS is the ordering list given to ControlsAdapter, so
 * entries the mixer lacks are left out.
 */
package org.sellemex.controlapp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.controlapp.R;

public class EveryControlsFragment extends Fragment {

	/**
	 * Row order on screen follows this array, not the order in which the mixer reports its
	 * controls.
	 */
	private static final ControlId[] CONTROLS = {
		ControlId.HEADPHONE_AMP_LEVEL,
		ControlId.DAC_PERFORMANCE_MODE,
		ControlId.DAC_HQ_OVERSAMPLING_FILTER,
		ControlId.DAC_ANALOG_PATH_OPTIMIZATION,
		ControlId.INTERNAL_CLOCKS_OPTIMIZATION_RATE,
		ControlId.INTERNAL_CLOCKS_OPTIMIZATION_GAIN,
		ControlId.INTERNAL_CLOCKS_FLL_TUNING,
		ControlId.CAMERA_RECORDING_FIX
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_hp_amp, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.headphone_amplifier_listview);
		ControlsAdapter adapter = new ControlsAdapter(AudioContext.getMixer().getControls(), CONTROLS);
		listView.setAdapter(adapter);

		return rootView;
	}
}
