package org.sellemex.controlapp.ui;

import static org.junit.Assert.assertEquals;
import static org.sellemex.audio.ControlId.CAMERA_RECORDING_FIX;
import static org.sellemex.audio.ControlId.DAC_PERFORMANCE_MODE;
import static org.sellemex.audio.ControlId.HEADPHONE_AMP_LEVEL;

import org.junit.Test;
import org.sellemex.audio.ControlId;
import org.sellemex.controlapp.HostTest;

public class UiRulesTest extends HostTest {
	@Test
	public void theAdapterListsVisibleControlsInTheGivenOrder() {
		ControlsAdapter adapter = new ControlsAdapter(new ControlId[] { CAMERA_RECORDING_FIX, HEADPHONE_AMP_LEVEL },
				new ControlId[] { HEADPHONE_AMP_LEVEL, DAC_PERFORMANCE_MODE, CAMERA_RECORDING_FIX });
		assertEquals(2, adapter.getCount());
		assertEquals(HEADPHONE_AMP_LEVEL, adapter.getItem(0));
		assertEquals(CAMERA_RECORDING_FIX, adapter.getItem(1));
	}

	@Test
	public void labelsRunFromTheMaximumDownAndMarkItsLevels() {
		CharSequence[] labels = LabelBuilder.build(HEADPHONE_AMP_LEVEL, false);
		assertEquals(63, labels.length);
		assertEquals("+5 dB\nHardware maximum", labels[0]);
		assertEquals("+2 dB\nLine-out optimal level", labels[3]);
		assertEquals("-57 dB", labels[62]);
		CharSequence[] values = LabelBuilder.build(HEADPHONE_AMP_LEVEL, true);
		assertEquals("62", values[0]);
		assertEquals("0", values[62]);
	}
}
