/*
 * Lets the user adjust the red, green and blue offsets in hardwareInfo with three seek bars. A
 * bar's progress is the offset minus baseOffset, so progress 0 to 80 maps to offsets -60 to 20.
 * Every progress change, from the user or from code, writes the offset to hardwareInfo and updates
 * its label. The change is also saved to the "color_settings" preferences when touching is false.
 * Two buttons apply fixed presets and one writes zero to all channels, and each then moves the
 * bars. An Engine session lasts from onStart to onStop.
 */
package org.sellemex.controlapp.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import app.engine.Engine;

import org.sellemex.controlapp.App;
import org.sellemex.controlapp.R;

public class ScreenV1Offsets extends Activity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	SeekBar redSeekBar, greenSeekBar, blueSeekBar;

	TextView redInfo, greenInfo, blueInfo;

	SharedPreferences preferences;

	/**
	 * Controls preference saving: onStartTrackingTouch sets it, onStopTrackingTouch clears it, and
	 * onCreate also holds it set around the first refresh.
	 */
	Boolean touching = false;
	
	// Base offset value
	int baseOffset = -60;

	private void refreshSeekBars() {
		// Shifts each offset into the bar's range: a stored "-14" becomes progress -14 - (-60) =
		// 46.
		redSeekBar.setProgress(Integer.parseInt(App.hardwareInfo.readString("red_v1_offset")) - baseOffset);
		greenSeekBar.setProgress(Integer.parseInt(App.hardwareInfo.readString("green_v1_offset")) - baseOffset);
		blueSeekBar.setProgress(Integer.parseInt(App.hardwareInfo.readString("blue_v1_offset")) - baseOffset);
	}

	private void applyPreset(int preset) {
		switch (preset) {
		case 0:
			App.hardwareInfo.writeString("red_v1_offset", "-14");
			App.hardwareInfo.writeString("green_v1_offset", "-17");
			App.hardwareInfo.writeString("blue_v1_offset", "-18");
			break;
		case 1:
			App.hardwareInfo.writeString("red_v1_offset", "-26");
			App.hardwareInfo.writeString("green_v1_offset", "-30");
			App.hardwareInfo.writeString("blue_v1_offset", "-33");
			break;
		}

		// Each bar whose position changes fires onProgressChanged. That writes the offset back
		// and, with touching false, saves it to preferences.
		refreshSeekBars();
	}

	/**
	 * No fromUser check here, so moves made by refreshSeekBars also write hardwareInfo and may
	 * save preferences.
	 */
	private void updateChannel(SeekBar seekBar, int value) {
		String channelCode = "";
		switch (seekBar.getId()) {
		case 0:
			redInfo.setText("Red = " + (baseOffset + value));
			channelCode = "red_v1_offset";
			break;
		case 1:
			greenInfo.setText("Green = " + (baseOffset + value));
			channelCode = "green_v1_offset";
			break;
		case 2:
			blueInfo.setText("Blue = " + (baseOffset + value));
			channelCode = "blue_v1_offset";
			break;
		}

		// Progress 46 gives -60 + 46 = -14, written as the string "-14".
		App.hardwareInfo.writeString(channelCode, (baseOffset + value) + "");

		if (!touching) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(channelCode, (baseOffset + value) + "");
			editor.commit();
		}
	}

	private void resetOffsets() {
		App.hardwareInfo.writeString("red_v1_offset", "0");
		App.hardwareInfo.writeString("green_v1_offset", "0");
		App.hardwareInfo.writeString("blue_v1_offset", "0");
		refreshSeekBars();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.alt0v1Offsets)
			applyPreset(0);
		if (view.getId() == R.id.alt1v1Offsets)
			applyPreset(1);
		if (view.getId() == R.id.resetv1Offsets)
			resetOffsets();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.prepare();
		preferences = getSharedPreferences("color_settings",
				Context.MODE_PRIVATE);
		setContentView(R.layout.screen_colors_v1_offsets);

		redInfo = (TextView) findViewById(R.id.RedInfo);
		greenInfo = (TextView) findViewById(R.id.GreenInfo);
		blueInfo = (TextView) findViewById(R.id.BlueInfo);

		redSeekBar = (SeekBar) findViewById(R.id.seekBarRed);
		redSeekBar.setId(0);
		redSeekBar.setMax(80);

		greenSeekBar = (SeekBar) findViewById(R.id.seekBarGreen);
		greenSeekBar.setId(1);
		greenSeekBar.setMax(80);

		blueSeekBar = (SeekBar) findViewById(R.id.seekBarBlue);
		blueSeekBar.setId(2);
		blueSeekBar.setMax(80);

		// The listeners are attached before the first refresh, so the position changes it makes
		// fill in the labels.
		redSeekBar.setOnSeekBarChangeListener(this);
		greenSeekBar.setOnSeekBarChangeListener(this);
		blueSeekBar.setOnSeekBarChangeListener(this);

		// Holding touching true keeps the starting positions out of the preferences; they are
		// still written back to hardwareInfo.
		touching = true;
		refreshSeekBars();
		touching = false;

		Button resetV1Offsets = (Button) findViewById(R.id.resetv1Offsets);
		resetV1Offsets.setOnClickListener(this);

		Button alt0v1Offsets = (Button) findViewById(R.id.alt0v1Offsets);
		alt0v1Offsets.setOnClickListener(this);

		Button alt1v1Offsets = (Button) findViewById(R.id.alt1v1Offsets);
		alt1v1Offsets.setOnClickListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
		updateChannel(seekBar, value);
	}

	@Override
	public void onStart() {
		super.onStart();
		Engine.startSession(this, App.getLicenseKey());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		touching = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		Engine.endSession(this);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		touching = false;
		// The final position is processed again with touching false, so the drag's end value is
		// saved once.
		updateChannel(seekBar, seekBar.getProgress());
	}

}
