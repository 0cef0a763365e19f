package org.sellemex.controlapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.sellemex.audio.ControlId.HEADPHONE_AMP_LEVEL;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;

import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.sellemex.audio.AudioContext;
import org.sellemex.audio.settings.OutputMode;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.devices.DeviceDetector;
import org.sellemex.controlapp.volumes.DontInterruptMusicService;
import org.sellemex.controlapp.volumes.JackService;

public class MainTest extends HostTest {
	private final Main main = Robolectric.buildActivity(Main.class).setup().get();

	private Preference find(PreferenceGroup group, CharSequence title) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference p = group.getPreference(i);
			if (title.equals(p.getTitle())) return p;
			if (p instanceof PreferenceGroup && find((PreferenceGroup) p, title) != null)
				return find((PreferenceGroup) p, title);
		}
		return null;
	}

	private Preference click(String title) {
		Preference p = find(main.getPreferenceScreen(), title);
		p.performClick(main.getPreferenceScreen());
		return p;
	}

	@Test
	public void choosingALevelWritesItAndShowsItInTheSummary() throws Exception {
		Preference level = main.ampLevelPreference;
		level.getOnPreferenceChangeListener().onPreferenceChange(level, "50");
		assertEquals("50", read(SOUND, "headphone_amplifier_level"));
		assertEquals("-7 dB", level.getSummary());
		assertEquals(50, main.audioControls.getValue(HEADPHONE_AMP_LEVEL, OutputMode.DEFAULT));
	}

	@Test
	public void theEnableCheckboxEnablesTheLevelEntry() {
		assertFalse(main.ampLevelPreference.isEnabled());
		click("Headphone amplifier control");
		assertTrue(main.ampLevelPreference.isEnabled());
		assertTrue(main.audioControls.isEnabled(HEADPHONE_AMP_LEVEL));
		click("Headphone amplifier control");
		assertFalse(main.ampLevelPreference.isEnabled());
	}

	@Test
	public void theToggleSetsTheDevicesEnabledFlag() {
		click("Smart headphone amplifier");
		assertFalse(AudioContext.getDevice().enabled);
	}

	@Test
	public void theVolumeManagerStartsAndStopsTheJackService() {
		click("Volume manager");
		assertEquals(JackService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());
		assertTrue(main.volumeSettingsPreference.isEnabled());
		assertTrue(main.settings.getBoolean("volume_manager_service", false));
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Analog gain: -10 dB",
				shadowOf(nm).getNotification(54654).extras.getString(Notification.EXTRA_TEXT));

		markRunning(main, JackService.class);
		click("Volume manager");
		assertEquals(JackService.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());
		assertFalse(main.volumeSettingsPreference.isEnabled());
	}

	@Test
	public void theDontInterruptCheckboxSavesItsFlag() {
		click("Volume manager");
		click("Don't interrupt music");
		assertTrue(DontInterruptMusicService.isEnabled(main));
	}

	@Test
	public void eachScreenEntryOpensItsActivity() {
		Class[] screens = { ControlsScreen.class, HeadphoneAmpSlider.class, BassBoostSettings.class,
				GammaTableChooser.class, ScreenColorsMultipliers.class, ScreenV1Offsets.class,
				KModPreferences.class, LicenseInteraction.class };
		PreferenceGroup group = (PreferenceGroup) main.getPreferenceScreen().getPreference(1);
		for (int i = 0; i < screens.length; i++) {
			group.getPreference(i).performClick(main.getPreferenceScreen());
			assertEquals(screens[i].getName(),
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aMixerChangeRefreshesTheSummaries() {
		AudioContext.getMixer().setVolume(HEADPHONE_AMP_LEVEL, 30);
		idle();
		assertEquals("-27 dB", main.ampLevelPreference.getSummary());
	}

	@Test
	public void withoutTheDriverMainProposesTheModuleScreenAndRebuildsAfterALoad() throws Exception {
		Files.delete(SOUND.resolve("headphone_amplifier_level"));
		DeviceDetector.reset();
		DeviceDetector.detect();
		ActivityController<Main> shown = Robolectric.buildActivity(Main.class).setup();
		Main bare = shown.get();
		assertFalse(find(bare.getPreferenceScreen(), "Headphone amplifier control").isEnabled());
		assertFalse(bare.ampLevelPreference.isEnabled());
		assertNull(bare.ampLevelPreference.getSummary());
		assertEquals(KModPreferences.class.getName(),
				shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
		PreferenceManager.getDefaultSharedPreferences(bare).edit().putBoolean("voodoo_sound_kmod_ask", false).commit();
		assertNull(shadowOf(Robolectric.buildActivity(Main.class).setup().get()).getNextStartedActivity());

		// The module screen loads the driver: the paths are rescanned and the device detected anew.
		shown.pause();
		write(SOUND, "headphone_amplifier_level", "47");
		App.hardwareInfo.scanPaths();
		DeviceDetector.reset();
		DeviceDetector.detect();
		App.moduleStateChanged = true;
		shown.resume();
		assertTrue(find(bare.getPreferenceScreen(), "Headphone amplifier control").isEnabled());
		assertEquals("-10 dB", bare.ampLevelPreference.getSummary());
		assertFalse(App.moduleStateChanged);
	}
}
