package org.sellemex.controlapp.volumes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.R;

/**
 * The services that react to headset plugs and volume keys.
 */
public class VolumesTest extends HostTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

	private String nextStarted() {
		Intent i = shadowOf(app).getNextStartedService();
		return i == null ? null : i.getComponent().getClassName();
	}

	private String nextStopped() {
		return shadowOf(app).getNextStoppedService().getComponent().getClassName();
	}

	private void volumeChange(int volume, int previous) {
		app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
				.putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC)
				.putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", volume)
				.putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", previous));
		idle();
	}

	@Test
	public void theJackServiceRestoresOnPlugAndStopsOnUnplug() throws Exception {
		app.getSharedPreferences("mixer", 0).edit().putInt("HEADPHONE_AMP_LEVEL_volume", 52)
				.putInt("HEADPHONE_AMP_LEVEL_android_volume_3", 9).commit();
		DontInterruptMusicService.setEnabled(app, true);
		Robolectric.buildService(JackService.class).create();
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle();
		assertEquals("52", read(SOUND, "headphone_amplifier_level"));
		assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(VolumeService.class.getName(), nextStarted());
		assertEquals(DontInterruptMusicService.class.getName(), nextStarted());

		markRunning(app, VolumeService.class, DontInterruptMusicService.class);
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle();
		assertEquals(VolumeService.class.getName(), nextStopped());
		assertEquals(DontInterruptMusicService.class.getName(), nextStopped());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2,
				audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void theVolumeServiceDrivesTheAmpFromTheVolumeKeys() throws Exception {
		VolumeService service = Robolectric.buildService(VolumeService.class).create().get();
		Notification shown = shadowOf(service).getLastForegroundNotification();
		assertEquals("Analog gain: -10 dB", shown.extras.getString(Notification.EXTRA_TEXT));
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		volumeChange(max, max);
		assertEquals("49", read(SOUND, "headphone_amplifier_level"));
		volumeChange(max - 1, max);
		// The change has just shown the overlay and put its hide back: its view is there now.
		View overlay = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE)))
				.getViews().get(0);
		assertEquals("47", read(SOUND, "headphone_amplifier_level"));
		assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(47, app.getSharedPreferences("mixer", 0).getInt("HEADPHONE_AMP_LEVEL_volume", 0));
		assertEquals("Digital: " + max + "/" + max,
				((TextView) overlay.findViewById(R.id.vol_change_message1)).getText().toString());
		assertEquals("Analog: -10 dB", ((TextView) overlay.findViewById(R.id.vol_change_message2)).getText().toString());
	}

	@Test
	public void dontInterruptSilencesTheRingerWhileItRuns() {
		audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		ServiceController<DontInterruptMusicService> service =
				Robolectric.buildService(DontInterruptMusicService.class).create();
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		service.destroy();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());

		DontInterruptMusicService.setEnabled(app, true);
		assertNull(nextStarted());
		markRunning(app, VolumeService.class);
		DontInterruptMusicService.setEnabled(app, true);
		assertEquals(DontInterruptMusicService.class.getName(), nextStarted());
	}
}
