package org.sellemex.controlapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.Init;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.devices.DeviceDetector;
import org.sellemex.controlapp.legacy.FilePrefs;

public class HeadphoneAmpSliderTest extends HostTest {
	@Test
	public void theBarAndTheVolumeKeysMoveTheAmpLevel() throws Exception {
		HeadphoneAmpSlider slider = Robolectric.buildActivity(HeadphoneAmpSlider.class).setup().get();
		SeekBar bar = (SeekBar) slider.findViewById(R.id.seek);
		assertEquals(62, bar.getMax());
		assertEquals(47, bar.getProgress());
		bar.setProgress(50);
		assertEquals("50", read(SOUND, "headphone_amplifier_level"));
		assertEquals("Analog Gain: -7 dB", ((TextView) slider.findViewById(R.id.level)).getText().toString());

		AudioManager am = (AudioManager) slider.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		slider.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals("51", read(SOUND, "headphone_amplifier_level"));
		slider.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals("50", read(SOUND, "headphone_amplifier_level"));
	}

	@Test
	public void releasingTheBarClosesItAndRefreshesTheNotification() {
		new FilePrefs("volume_settings", RuntimeEnvironment.getApplication()).putBoolean("volume_manager_service", true);
		HeadphoneAmpSlider slider = Robolectric.buildActivity(HeadphoneAmpSlider.class).setup().get();
		SeekBar bar = (SeekBar) slider.findViewById(R.id.seek);
		slider.onStartTrackingTouch(bar);
		bar.setProgress(40);
		slider.onStopTrackingTouch(bar);
		assertTrue(slider.isFinishing());
		android.app.NotificationManager nm = (android.app.NotificationManager)
				slider.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Headphone Amp Analog gain: -17 dB", shadowOf(nm).getNotification(54654).tickerText.toString());
	}

	@Test
	public void anUnrestrictedInstallHandsOverToTheLicenceScreen() {
		Init.unrestricted = true;
		try {
			HeadphoneAmpSlider slider = Robolectric.buildActivity(HeadphoneAmpSlider.class).setup().get();
			assertEquals(LicenseInteraction.class.getName(),
					shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
			assertTrue(slider.isFinishing());
		} finally {
			Init.unrestricted = false;
		}
	}

	@Test
	public void withoutTheAmpControlTheSliderClosesWithItsToast() throws Exception {
		Files.delete(SOUND.resolve("headphone_amplifier_level"));
		DeviceDetector.reset();
		DeviceDetector.detect();
		HeadphoneAmpSlider slider = Robolectric.buildActivity(HeadphoneAmpSlider.class).setup().get();
		assertTrue(slider.isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Headphone amplifier controls are not supported"));
	}
}
