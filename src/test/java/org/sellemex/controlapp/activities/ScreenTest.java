package org.sellemex.controlapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.R;

/**
 * The screen's own screens: gamma tables, colour multipliers and v1 offsets.
 */
public class ScreenTest extends HostTest {
	private SharedPreferences saved(Context c) {
		return c.getSharedPreferences("color_settings", Context.MODE_PRIVATE);
	}

	@Test
	public void choosingTheSecondGammaProfileWritesItsTable() throws Exception {
		GammaTableChooser chooser = Robolectric.buildActivity(GammaTableChooser.class).setup().get();
		ListView list = chooser.getListView();
		assertEquals(3, list.getCount());
		assertEquals(1, list.getCheckedItemPosition());
		shadowOf(list).performItemClick(2);
		try (InputStream table = chooser.getAssets().open("gamma_tables/Voodoo profile v1")) {
			assertEquals(new Scanner(table).useDelimiter("\\A").next().trim(), read(SCREEN, "gamma_table"));
		}
		assertEquals("1", saved(chooser).getString("active_profile", ""));
	}

	@Test
	public void multipliersFollowTheBarsAndResetSavesTheOriginals() throws Exception {
		ScreenColorsMultipliers screen = Robolectric.buildActivity(ScreenColorsMultipliers.class).setup().get();
		assertEquals(180000000, screen.redSeekBar.getProgress());
		assertEquals(160000000, screen.blueSeekBar.getProgress());
		screen.onStartTrackingTouch(screen.greenSeekBar);
		screen.greenSeekBar.setProgress(190000000);
		screen.onStopTrackingTouch(screen.greenSeekBar);
		assertEquals("1900000000", read(SCREEN, "green_multiplier"));
		assertEquals("1900000000", saved(screen).getString("green_multiplier", ""));
		assertEquals("Green = 1900000000", screen.greenInfo.getText().toString());
		write(SCREEN, "green_multiplier_original", "1500000001");
		screen.findViewById(R.id.resetColorsMultipliers).performClick();
		assertEquals("2000000000", read(SCREEN, "red_multiplier"));
		assertEquals("1500000001", read(SCREEN, "green_multiplier"));
		assertEquals("1500000001", saved(screen).getString("green_multiplier", ""));
		assertEquals(200000000, screen.blueSeekBar.getProgress());
	}

	@Test
	public void v1OffsetPresetsAndResetWriteTheirTriples() throws Exception {
		ScreenV1Offsets screen = Robolectric.buildActivity(ScreenV1Offsets.class).setup().get();
		assertEquals(55, screen.redSeekBar.getProgress());
		assertEquals(53, screen.blueSeekBar.getProgress());
		int[][] triples = { { -14, -17, -18 }, { -26, -30, -33 }, { 0, 0, 0 } };
		int[] buttons = { R.id.alt0v1Offsets, R.id.alt1v1Offsets, R.id.resetv1Offsets };
		String[] colours = { "red", "green", "blue" };
		for (int b = 0; b < buttons.length; b++) {
			screen.findViewById(buttons[b]).performClick();
			for (int c = 0; c < 3; c++) {
				assertEquals("" + triples[b][c], read(SCREEN, colours[c] + "_v1_offset"));
				assertEquals("" + triples[b][c], saved(screen).getString(colours[c] + "_v1_offset", ""));
			}
		}
	}
}
