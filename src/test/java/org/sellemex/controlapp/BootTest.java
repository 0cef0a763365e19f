package org.sellemex.controlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.sellemex.controlapp.legacy.FilePrefs;
import org.sellemex.controlapp.volumes.JackService;

public class BootTest extends HostTest {
	@Test
	public void bootRestoresTheSavedSettingsToTheHardware() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("dac_osr128", true)
				.putString("recording_preset", "2").putBoolean("voodoo_sound_kmod_auto_load", true).commit();
		app.getSharedPreferences("color_settings", 0).edit().putString("active_profile", "1")
				.putString("red_multiplier", "1900000000").putString("blue_v1_offset", "-9").commit();
		new FilePrefs("volume_settings", app).putBoolean("volume_manager_service", true);
		new FilePrefs("headphone_eq", app).putBoolean("bass_boost_enabled", true);

		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(BootIntentService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(BootIntentService.class, service).create().get().onHandleIntent(service);

		assertEquals("1", read(SOUND, "dac_osr128"));
		assertEquals("2", read(SOUND, "recording_preset"));
		try (InputStream table = app.getAssets().open("gamma_tables/Voodoo profile v1")) {
			assertEquals(new Scanner(table).useDelimiter("\\A").next().trim(), read(SCREEN, "gamma_table"));
		}
		assertEquals("1900000000", read(SCREEN, "red_multiplier"));
		assertEquals("-9", read(SCREEN, "blue_v1_offset"));
		assertEquals(JackService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("1", read(SOUND, "headphone_eq"));
		assertEquals("-5000", read(SOUND, "digital_gain"));
		assertFalse(app.getFileStreamPath("module.ko").exists());
	}
}
