package org.sellemex.controlapp.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.R;

public class ControlsScreenTest extends HostTest {
	private final Activity screen = Robolectric.buildActivity(ControlsScreen.class).setup().get();

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void statusShowsTheAmpLevelWithItsTagsAndTheQualitySwitches() {
		assertEquals("(Default) -10 dB", text(screen.getWindow().getDecorView(), R.id.status_hpamp_db_text));
		assertEquals("Optimal", text(screen.getWindow().getDecorView(), R.id.status_quality_switches_optimal));
	}

	@Test
	public void theAmpRowShowsItsRangeAndItsBarWritesTheLevel() throws Exception {
		ListView list = (ListView) screen.findViewById(R.id.headphone_amplifier_listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("-57 dB", text(row, R.id.item_control_volume_min));
		assertEquals("+5 dB", text(row, R.id.item_control_volume_max));
		assertEquals("Headphone amplifier gain", text(row, R.id.item_control_volume_title));
		SeekBar bar = (SeekBar) row.findViewById(0);
		bar.setProgress(52);
		assertEquals("52", read(SOUND, "headphone_amplifier_level"));
		assertEquals("HEADPHONE_AMP_LEVEL: -5 dB", text(row, R.id.item_control_volume_description));
	}
}
