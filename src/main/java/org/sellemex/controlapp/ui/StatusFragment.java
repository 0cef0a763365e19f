/*
 * Shows the status page and keeps it current. onCreateView inflates the phone or tablet layout,
 * fills it from StatusViewBuilder and saves the inflater and container. A MixerChangeReceiver,
 * registered from onResume to onPause, refills the page on each mixer change broadcast scoped to
 * the package.
 */
package org.sellemex.controlapp.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.sellemex.controlapp.App;
import org.sellemex.controlapp.R;

public class StatusFragment extends Fragment {
	private View rootView;
	private MixerChangeReceiver receiver;
	LayoutInflater layoutInflater;
	ViewGroup container;

	void populateStatus(LayoutInflater inflater, ViewGroup container) {
		LinearLayout statusLayout = (LinearLayout) rootView.findViewById(R.id.status_layout);
		// Old rows are cleared first, so each refresh replaces the rows instead of appending to
		// them.
		statusLayout.removeAllViews();
		// buildViews returns a raw ArrayList, hence the cast.
		for(View view: (ArrayList<View>) StatusViewBuilder.buildViews(inflater, container)) {
			statusLayout.addView(view);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Saved for MixerChangeReceiver, which refreshes the page later, outside onCreateView.
		layoutInflater = inflater;
		this.container = container;
		rootView = inflater.inflate(App.largeScreen ? R.layout.fragment_status_tablet : R.layout.fragment_status_phone, container, false);
		populateStatus(inflater, container);
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		// A new receiver is registered on each resume and unregistered in onPause, so broadcasts
		// reach the fragment only while it is resumed.
		receiver = new MixerChangeReceiver(this);
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(getActivity().getPackageName() + ".MIXER_CHANGE_ACTION");
		getActivity().registerReceiver(receiver, iFilter);
	}
	@Override
	public void onPause() {
		// Any exception from unregistering is ignored, so super.onPause() still runs.
		try {
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
		}
		super.onPause();
	}
}
