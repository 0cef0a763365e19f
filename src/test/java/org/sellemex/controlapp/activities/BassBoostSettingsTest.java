package org.sellemex.controlapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.SeekBar;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.legacy.FilePrefs;

public class BassBoostSettingsTest extends HostTest {
	private final BassBoostSettings screen = Robolectric.buildActivity(BassBoostSettings.class).setup().get();
	private final FilePrefs saved = new FilePrefs("headphone_eq", screen.getApplicationContext());

	@Test
	public void enablingWritesTheEqualizerAndDigitalGain() throws Exception {
		screen.enableToggle.performClick();
		assertEquals("1", read(SOUND, "headphone_eq"));
		assertEquals("-5000", read(SOUND, "digital_gain"));
		assertTrue(saved.getBoolean("bass_boost_enabled", false));
	}

	@Test
	public void theBarsWriteTheGainsAndTheDynamicRange() throws Exception {
		screen.enableToggle.performClick();
		screen.gainBar.setProgress(8);
		assertEquals("8", read(SOUND, "headphone_eq_b1_gain"));
		assertEquals("-8000", read(SOUND, "digital_gain"));
		screen.rangeBar.setProgress(10);
		assertEquals("Dynamic Range: 50%", screen.rangeLabel.getText().toString());
		assertEquals("-4000", read(SOUND, "digital_gain"));
		assertEquals(50, saved.getInt("bass_boost_dynamic_range_percentage", 0));
	}

	@Test
	public void aPresetWritesItsBandValues() throws Exception {
		screen.enableToggle.performClick();
		screen.presetButtons[1].performClick();
		try (InputStream bands = screen.getAssets().open("eq_presets/bass_boost_small_speakers.bands_values")) {
			assertEquals(new Scanner(bands).useDelimiter("\\A").next().trim(), read(SOUND, "headphone_eq_bands_values"));
		}
		assertEquals("-5", read(SOUND, "headphone_eq_b1_gain"));
		assertEquals("small_speakers", saved.getString("bass_boost_preset", ""));
	}
}
