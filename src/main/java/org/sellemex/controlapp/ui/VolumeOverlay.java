/*
 * Shows a short-lived system overlay at the bottom of the screen. It carries the digital music
 * stream volume, the analog headphone amp text and a progress bar for the amp level. show either
 * refreshes an existing overlay and restarts its hide countdown, or builds and adds a new window
 * and starts a timer. Once hideDelayMs passes with no further show, the timer runs
 * OverlayHideTask. Its hide call removes the window and drops the view references and the timer.
 */
package org.sellemex.controlapp.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import org.sellemex.audio.AudioServices;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.R;

public class VolumeOverlay {
	private View view;
	private ProgressBar progressBar;
	private TextView digitalMessageView, analogMessageView;
	private WindowManager windowManager;
	/**
	 * The overlay hides 1500 ms after the most recent show.
	 */
	private final int hideDelayMs = 1500;
	private Timer timer;
	private TimerTask hideTask;
	private Mixer mixer;

	/**
	 * When false, show returns at once; an overlay already on screen still hides when its timer
	 * fires.
	 */
	public Boolean enabled = true;

	public VolumeOverlay(Mixer mixer) {
		this.mixer = mixer;
	}

	private void updateLabels() {
		AudioManager am = AudioServices.getAudioManager();
		// Digital volume reads as current over max of the music stream, for example "Digital:
		// 7/15".
		digitalMessageView.setText("Digital: " + am.getStreamVolume(AudioManager.STREAM_MUSIC) + "/" + am.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		analogMessageView.setText("Analog: " + mixer.getVolumeText(ControlId.HEADPHONE_AMP_LEVEL));
	}

	/**
	 * Needs a live timer; both callers create one just before calling this.
	 */
	private void scheduleHide() {
		hideTask = new OverlayHideTask(this);
		timer.schedule(hideTask, hideDelayMs);
	}

	public void hide() {
		// A non-null view marks the overlay as shown, so hiding an overlay that is already hidden
		// does nothing.
		if(view != null) {
			windowManager.removeView(view);
			view = null;
			digitalMessageView = null;
			analogMessageView = null;
			progressBar = null;
			windowManager = null;
			// Cancelling ends the timer for good, so the next show that builds a window creates a
			// new one.
			timer.cancel();
			timer = null;
		}
	}

	public void show() {
		if(!enabled) return;
		try {
			if(view!=null) {
				updateLabels();
				progressBar.setProgress(mixer.getVolume(ControlId.HEADPHONE_AMP_LEVEL));
				// Timer still exists, just reschedule the job
				if(timer != null) {
					// A cancelled Timer cannot accept new tasks, so a new Timer replaces it to
					// restart the countdown from the full delay.
					timer.cancel();
					timer = new Timer();
					scheduleHide();
				}
				return;
			}
		} catch (Exception e) {}

		// Uses the application context, so the overlay does not depend on any activity.
		windowManager = (WindowManager) App.appContext.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater layoutInflater = (LayoutInflater) App.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.overlay_notification, null);
		digitalMessageView = (TextView) view.findViewById(R.id.vol_change_message1);
		analogMessageView = (TextView) view.findViewById(R.id.vol_change_message2);
		progressBar = (ProgressBar) view.findViewById(R.id.level);
		progressBar.setMax(mixer.getEffectiveMax(ControlId.HEADPHONE_AMP_LEVEL));
		progressBar.setProgress(mixer.getVolume(ControlId.HEADPHONE_AMP_LEVEL));
		updateLabels();

		// Full width and content height; the system overlay type places the window above other
		// apps.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
		WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
		WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
		WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
		PixelFormat.TRANSPARENT);
		params.gravity = Gravity.BOTTOM | Gravity.CENTER;
		// Uses the toast animation for the window appearing and disappearing.
		params.windowAnimations = android.R.style.Animation_Toast;

		windowManager.addView(view, params);

		timer = new Timer();
		scheduleHide();
	}
}
