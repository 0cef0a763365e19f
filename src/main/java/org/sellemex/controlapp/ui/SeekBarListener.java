/*
 * Handles the volume seek bars from ControlsAdapter. Each progress change looks up the control
 * from the bar's id, writes the formatted value into the description held in the bar's tag, and
 * sets the mixer volume. While a drag is under way the mixer is marked not initialized. On release
 * it is marked initialized again, the secondary progress moves to the final value, and the volume
 * is applied once more.
 */
package org.sellemex.controlapp.ui;

import android.widget.SeekBar;
import android.widget.TextView;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.util.Profiler;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ControlsAdapter adapter;
	Mixer mixer;

	SeekBarListener(ControlsAdapter adapter) {
		this.adapter = adapter;
		// The mixer is fetched once, when the listener is built, and reused for every event.
		mixer = AudioContext.getMixer();
	}

	private void updateFromBar(SeekBar seekBar) {
		int progress = seekBar.getProgress();
		ControlId control = (ControlId) adapter.getItem(seekBar.getId());
		TextView description = (TextView) seekBar.getTag();
		description.setText(control + ": " + mixer.formatVolume(control, progress));
		mixer.setVolume(control, progress);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Times each update and logs the elapsed time under "setVolume".
		long t = System.currentTimeMillis();
		updateFromBar(seekBar);
		Profiler.logElapsed("setVolume", t);

	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		mixer.setInitialized(false);
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		seekBar.setSecondaryProgress(seekBar.getProgress());
		mixer.setInitialized(true);
		updateFromBar(seekBar);
	}
}
