/*
 * Screen for bass boost settings: an on/off toggle, a gain seek bar, a dynamic range seek bar and
 * four preset radio buttons, all backed by one LegacyEqualizer created in onCreate. Each user
 * change writes the new value into that equalizer's fields and calls its apply methods so the
 * change takes effect. It then saves the value under a bass_boost_* key through equalizerSettings.
 * onCreate pushes the stored values into the widgets before wiring or syncing them, and the engine
 * session is open only between onStart and onStop.
 */
package org.sellemex.controlapp.activities;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.engine.Engine;

import org.sellemex.controlapp.App;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.equalizer.LegacyEqualizer;

public class BassBoostSettings extends Activity implements View.OnClickListener, 
														   CompoundButton.OnCheckedChangeListener, 
														   SeekBar.OnSeekBarChangeListener {
	private LegacyEqualizer state;
	ToggleButton enableToggle;
	SeekBar gainBar;
	TextView gainLabel;
	SeekBar rangeBar;
	TextView rangeLabel;
	RadioButton[] presetButtons = new RadioButton[4];
	
	/**
	 * Reapplies band amplitudes and digital gain and saves the amplitude; runs on every gain
	 * change and once from onCreate.
	 */
	private void updateGainDisplay() {
		gainLabel.setText("Gain: +" + state.bassBoostAmplitude + "dB");
		state.applyAmplitudes();
		state.applyDigitalGain();
		state.equalizerSettings.putInteger("bass_boost_amplitude", state.bassBoostAmplitude);
	}

	/**
	 * Sets bassBoostEnabled but neither applies nor saves it; onCheckedChanged does both.
	 */
	private void setControlsEnabled(Boolean enabled) {
		for (int b=0; b<presetButtons.length; b++) {
			presetButtons[b].setEnabled(enabled);
		}
		rangeBar.setEnabled(enabled);
		gainBar.setEnabled(enabled);
		state.bassBoostEnabled = enabled;
	}
	
	/**
	 * Label by range: 100 gives the recommended text, 1 to 99 the percentage, 0 the limiter-only
	 * text, and a negative value leaves the label unchanged.
	 */
	private void updateRangeDisplay() {
		if (state.dynamicRangePercentage == 100)
			rangeLabel.setText("Full Dynamic Range (recommended)");
		else if (state.dynamicRangePercentage > 0)
			rangeLabel.setText("Dynamic Range: " + state.dynamicRangePercentage+"%");
		else if (state.dynamicRangePercentage == 0) {
			
				rangeLabel.setText("Dynamic Range Compresser/Limiter only");
			
		}
		state.applyDigitalGain();
		state.equalizerSettings.putInteger("bass_boost_dynamic_range_percentage", state.dynamicRangePercentage);
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (seekBar.getId()) {
			case R.id.seekBarBassBoost:
				state.bassBoostAmplitude = progress;
				updateGainDisplay();
			break;
			case R.id.seekBarDynamicRange:
				// Integer division rounds down: with max 20 and progress 7, 700 / 20 = 35.
				state.dynamicRangePercentage = (100 * progress) / seekBar.getMax();
				updateRangeDisplay();
			break;
		}
		state.applyDigitalGain();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Engine.prepare();
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		this.setContentView(R.layout.bass_boost);
		
		state = new LegacyEqualizer(getApplicationContext());
		enableToggle = (ToggleButton)findViewById(R.id.toggleButton);
		gainBar = (SeekBar)findViewById(R.id.seekBarBassBoost);
		gainLabel = (TextView)findViewById(R.id.bassBoostAmplitude);
		rangeBar = (SeekBar)findViewById(R.id.seekBarDynamicRange);
		rangeLabel = (TextView)findViewById(R.id.clippingStrategyDisplay);
		presetButtons[0] = (RadioButton)findViewById(R.id.preset1);
		presetButtons[1] = (RadioButton)findViewById(R.id.preset2);
		presetButtons[2] = (RadioButton)findViewById(R.id.preset3);
		presetButtons[3] = (RadioButton)findViewById(R.id.preset4);
		
		for (RadioButton b : presetButtons) {
			b.setOnClickListener(this);
			// The button whose tag equals the saved preset name starts checked; if none match,
			// none is checked.
			if (b.getTag().toString().equals(state.bassBoostPreset)) {
				b.setChecked(true);
			}
		}
		
		// Gain Section
		gainBar.setProgress(state.bassBoostAmplitude);
		// The listener is attached after setProgress, so the initial value fires no callback and
		// updateGainDisplay is called by hand.
		gainBar.setOnSeekBarChangeListener(this);
		updateGainDisplay();
		
		// Range Section
		rangeBar.setProgress(state.dynamicRangePercentage * rangeBar.getMax() / 100);
		rangeBar.setOnSeekBarChangeListener(this);
		updateRangeDisplay();
		
		// Toggle Section
		enableToggle.setOnCheckedChangeListener(this);
		// The listener is already set, so a saved state that differs from the button's fires
		// onCheckedChanged, which applies and saves it; the next line covers the case where
		// nothing changed.
		enableToggle.setChecked(state.bassBoostEnabled);
		setControlsEnabled(state.bassBoostEnabled);
	}

	@Override
	public void onClick(View v) {
		String tag = (String) v.getTag();
		state.bassBoostPreset = tag;
		state.applyPreset(tag);
		state.equalizerSettings.putString("bass_boost_preset", tag);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		state.bassBoostEnabled = isChecked;
		state.applyEnabled();
		state.equalizerSettings.putBoolean("bass_boost_enabled", isChecked);
		setControlsEnabled(isChecked);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }
	
	@Override
	public void onStart() {
		super.onStart();
		Engine.startSession(this, App.getLicenseKey());
	}
	
	@Override
	public void onStop() {
		Engine.endSession(this);
		super.onStop();
	}
}
