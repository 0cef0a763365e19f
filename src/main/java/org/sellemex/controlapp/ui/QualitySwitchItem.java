/*
 * Holds one quality switch's label, its two value texts and its on state, and inflates a key/value
 * row from them for StatusViewBuilder.
 */
package org.sellemex.controlapp.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.sellemex.controlapp.R;

class QualitySwitchItem {
	final StatusViewBuilder builder;

	private final LayoutInflater inflater;
	private final String key;
	/**
	 * values[0] is shown when the switch is off and values[1] when it is on, so the array needs at
	 * least two entries.
	 */
	private final String values[];
	private final boolean on;

	public QualitySwitchItem(StatusViewBuilder statusViewBuilder,
			LayoutInflater inflater, String key, String[] values, boolean on) {
		this.builder = statusViewBuilder;
		this.inflater = inflater;
		this.key = key;
		this.values = values;
		this.on = on;
	}

	public View createView() {
		View layout = inflater.inflate(R.layout.status_quality_switches_item, null);
		TextView keyView = (TextView) layout.findViewById(R.id.status_quality_switches_item_key);
		TextView valueView = (TextView) layout.findViewById(R.id.status_quality_switches_item_value);

		keyView.setText(key);
		valueView.setText(on ? values[1] : values[0]);
		return layout;
	}
}
