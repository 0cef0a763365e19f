/*
 * Lets the user tune the red, green and blue multipliers in hardwareInfo with three seek bars. A
 * bar's progress is the hardware value divided by ten. A user move writes the progress with a
 * trailing zero back to hardwareInfo, and saves the same string under the channel key in the
 * "color_settings" preferences once no drag is active. The reset button restores each channel from
 * its "_original" value. Engine.prepare runs in onCreate, and an Engine session lasts from onStart
 * to onStop.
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

public class ScreenColorsMultipliers extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	SeekBar redSeekBar, greenSeekBar, blueSeekBar;

	TextView redInfo, greenInfo, blueInfo;

	SharedPreferences preferences;
	
	/**
	 * True while a finger is on a bar; onStartTrackingTouch sets it and onStopTrackingTouch clears
	 * it, and while it is set updateChannel skips saving preferences.
	 */
	Boolean touching=false;

	private void refreshSeekBars() {
		// The hardware string may hold a fraction, so it is parsed as a double; "1234.5" becomes
		// 123.45 and the cast truncates it to progress 123.
		redSeekBar.setProgress((int) (Double.parseDouble(App.hardwareInfo.readString("red_multiplier")) / 10));
		greenSeekBar.setProgress((int) (Double.parseDouble(App.hardwareInfo.readString("green_multiplier")) / 10));
		blueSeekBar.setProgress((int) (Double.parseDouble(App.hardwareInfo.readString("blue_multiplier")) / 10));
	}
	
	/**
	 * Pushes every change the user makes to hardwareInfo at once but saves it to preferences only
	 * when no drag is in progress.
	 */
	private void updateChannel(SeekBar seekBar, int value, boolean fromUser) {
		String channelCode="";
		switch (seekBar.getId()) {
		case 0:
			// Adding the digit "0" multiplies the progress by ten in text: progress 123 shows "Red
			// = 1230", and 1230 is the value written.
			redInfo.setText("Red = " + value + "0");
			channelCode="red_multiplier";
			break;
		case 1:
			greenInfo.setText("Green = " + value + "0");
			channelCode="green_multiplier";
			break;
		case 2:
			blueInfo.setText("Blue = " + value + "0");
			channelCode="blue_multiplier";
			break;
		}
		// A bar moved to match the hardware only shows it: writing back would truncate the value.
		if (!fromUser)
			return;
		
		App.hardwareInfo.writeString(channelCode, value+"0");
		
		if (!touching) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(channelCode, seekBar.getProgress()+"0");
			editor.commit();
		}
	}

	/**
	 * Restores each multiplier from its "_original" key and saves it for Boot, then moves the bars
	 * to match.
	 */
	private void resetMultipliers() {
		// The preferences are written before the hardware. refreshSeekBars then moves the bars
		// with fromUser false, so updateChannel only updates the labels during a reset.
		SharedPreferences.Editor editor = preferences.edit();
		for (String channelCode : new String[] { "red_multiplier", "green_multiplier", "blue_multiplier" })
			editor.putString(channelCode, App.hardwareInfo.readString(channelCode + "_original"));
		editor.commit();
		App.hardwareInfo.writeString("red_multiplier", App.hardwareInfo.readString("red_multiplier_original"));
		App.hardwareInfo.writeString("green_multiplier", App.hardwareInfo.readString("green_multiplier_original"));
		App.hardwareInfo.writeString("blue_multiplier", App.hardwareInfo.readString("blue_multiplier_original"));
		refreshSeekBars();
	}

	@Override
	public void onClick(View view) {
		resetMultipliers();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.prepare();
		preferences = getSharedPreferences("color_settings", Context.MODE_PRIVATE);
		setContentView(R.layout.screen_colors_multipliers);

		redInfo = (TextView) findViewById(R.id.RedInfo);
		greenInfo = (TextView) findViewById(R.id.GreenInfo);
		blueInfo = (TextView) findViewById(R.id.BlueInfo);

		redSeekBar = (SeekBar) findViewById(R.id.seekBarRed);
		redSeekBar.setId(0);
		// Progress is a tenth of the hardware value, so this maximum covers hardware values up to
		// 4294967290.
		redSeekBar.setMax(429496729);
		redSeekBar.setOnSeekBarChangeListener(this);

		greenSeekBar = (SeekBar) findViewById(R.id.seekBarGreen);
		greenSeekBar.setId(1);
		greenSeekBar.setMax(429496729);
		greenSeekBar.setOnSeekBarChangeListener(this);

		blueSeekBar = (SeekBar) findViewById(R.id.seekBarBlue);
		blueSeekBar.setId(2);
		blueSeekBar.setMax(429496729);
		blueSeekBar.setOnSeekBarChangeListener(this);

		refreshSeekBars();

		Button resetMultipliers = (Button) findViewById(R.id.resetColorsMultipliers);
		resetMultipliers.setOnClickListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
		updateChannel(seekBar, value, fromUser);
	}

	@Override
	public void onStart() {
		super.onStart();
		Engine.startSession(this, App.getLicenseKey());
	}
		
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		touching=true;
	}

	@Override
	public void onStop() {
		super.onStop();
		Engine.endSession(this);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		touching=false;
		// On release the final position is replayed as a user change with touching now false, so
		// it reaches preferences once.
		updateChannel(seekBar, seekBar.getProgress(), true);
	}

}
