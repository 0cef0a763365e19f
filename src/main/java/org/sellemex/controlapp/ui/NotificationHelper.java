/*
 * Posts the headphone amp notification. It reads the current analog gain text from the mixer and
 * builds a notification whose tap opens HeadphoneAmpSlider. The notification goes out under a
 * fixed id, so each call replaces the previous one rather than adding another. MixerChangeReceiver
 * calls this with ticker false after every mixer change, which keeps the text current without
 * scrolling a ticker.
 */
package org.sellemex.controlapp.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.activities.HeadphoneAmpSlider;
import org.sellemex.util.Logger;

public class NotificationHelper {
	/**
	 * Creates and posts a status bar notification showing the headphone amp analog gain.
	 */
	public static Notification postNotification(Boolean ticker) {
		Context context = App.appContext;
		Mixer mixer = AudioContext.getMixer();

		NotificationManager notificationManager =
			(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		String gainLabel = "Analog gain: " + mixer.getVolumeText(ControlId.HEADPHONE_AMP_LEVEL);
		// Ticker text is set only when ticker is true; otherwise null is passed and the
		// notification has no ticker text.
		String tickerText = ticker ? "Headphone Amp " + gainLabel : null;
		Notification.Builder builder =
			new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_notification)
				.setTicker(tickerText)
				.setWhen(System.currentTimeMillis());

		PendingIntent contentIntent =
			PendingIntent.getActivity(context,
					0,
					new Intent(context, HeadphoneAmpSlider.class),
					0);

		Notification notification = builder.setContentTitle(
				"Headphone Amplifier Slider").setContentText(
				gainLabel).setContentIntent(
				contentIntent).build();
		// The log line records the gain text and the ticker flag for each post.
		Logger.verbose("StatusBarNotification", "Notify " + gainLabel + " ticker: " + ticker);
		// Same id every time, so the notification is updated in place
		notificationManager.notify(54654, notification);
		return notification;
	}
}
