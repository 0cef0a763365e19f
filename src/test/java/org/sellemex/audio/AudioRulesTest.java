package org.sellemex.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.sellemex.audio.ControlId.DAC_PERFORMANCE_MODE;
import static org.sellemex.audio.ControlId.HEADPHONE_AMP_LEVEL;

import android.content.SharedPreferences;

import java.util.ArrayList;

import org.junit.Test;
import org.sellemex.audio.settings.AbstractAudioSettings;
import org.sellemex.audio.settings.OutputMode;
import org.sellemex.controlapp.HostTest;

public class AudioRulesTest extends HostTest {
	private final Mixer mixer = AudioContext.getMixer();

	private SharedPreferences saved() {
		return AudioContext.context.getSharedPreferences("mixer", 0);
	}

	@Test
	public void userLimitsAreCappedAtTheMaxAndHoldTheVolume() throws Exception {
		mixer.applyUserLimit(HEADPHONE_AMP_LEVEL, 70, false);
		assertEquals(62, mixer.getUserLimit(HEADPHONE_AMP_LEVEL));
		mixer.setUserLimit(HEADPHONE_AMP_LEVEL, 40);
		assertEquals(40, mixer.getVolume(HEADPHONE_AMP_LEVEL));
		assertEquals("40", read(SOUND, "headphone_amplifier_level"));
		assertEquals(40, saved().getInt("HEADPHONE_AMP_LEVEL_userlimit", 0));
		mixer.increaseLimit(HEADPHONE_AMP_LEVEL, -30);
		assertEquals(32, mixer.getEffectiveMax(HEADPHONE_AMP_LEVEL));
	}

	@Test
	public void raisingAndLoweringStopAtTheLimits() throws Exception {
		mixer.setUserLimit(HEADPHONE_AMP_LEVEL, 48);
		mixer.raise(HEADPHONE_AMP_LEVEL);
		assertEquals(48, mixer.getVolume(HEADPHONE_AMP_LEVEL));
		assertTrue(mixer.isMax(HEADPHONE_AMP_LEVEL));
		mixer.setVolume(HEADPHONE_AMP_LEVEL, 1);
		mixer.lower(HEADPHONE_AMP_LEVEL);
		assertEquals(0, mixer.getVolume(HEADPHONE_AMP_LEVEL));
		assertTrue(mixer.isMin(HEADPHONE_AMP_LEVEL));
		assertEquals("0", read(SOUND, "headphone_amplifier_level"));
	}

	@Test
	public void restoringTakesTheSavedLevelCappedAtSafeWhenAsked() throws Exception {
		saved().edit().putInt("HEADPHONE_AMP_LEVEL_volume", 50).commit();
		mixer.restoreVolume(HEADPHONE_AMP_LEVEL);
		assertEquals("50", read(SOUND, "headphone_amplifier_level"));
		mixer.setRestoreSafe(HEADPHONE_AMP_LEVEL, true);
		mixer.restoreVolume(HEADPHONE_AMP_LEVEL);
		assertEquals("27", read(SOUND, "headphone_amplifier_level"));
	}

	@Test
	public void theMusicVolumeIsSavedWithTheAmpOnlyWhenHeadphonesAreSafe() {
		mixer.saveState(HEADPHONE_AMP_LEVEL);
		assertEquals(47, saved().getInt("HEADPHONE_AMP_LEVEL_volume", 0));
		assertFalse(saved().contains("HEADPHONE_AMP_LEVEL_android_volume_3"));
		mixer.setHeadphoneSafe(true);
		mixer.saveState(HEADPHONE_AMP_LEVEL);
		assertTrue(saved().contains("HEADPHONE_AMP_LEVEL_android_volume_3"));
	}

	@Test
	public void switchesStartFromTheirSavedStateAndControlsInvertWhenAsked() throws Exception {
		final ProxyMixerControl control = new ProxyMixerControl(DAC_PERFORMANCE_MODE, 0, null,
				VolumeUnit.NO_UNIT, "dac_direct", ControlType.SWITCH);
		saved().edit().putBoolean("DAC_PERFORMANCE_MODE_switch", false).commit();
		Mixer switches = new Mixer(new AbstractControlSource() {
			public ArrayList getControls() {
				ArrayList list = new ArrayList();
				list.add(control);
				return list;
			}
		});
		switches.initialize();
		assertFalse(switches.isSwitchOn(DAC_PERFORMANCE_MODE));
		assertEquals("0", read(SOUND, "dac_direct"));
		switches.applySwitch(DAC_PERFORMANCE_MODE, true);
		assertEquals("1", read(SOUND, "dac_direct"));
		assertTrue(saved().getBoolean("DAC_PERFORMANCE_MODE_switch", false));
		control.inverted = true;
		switches.applySwitch(DAC_PERFORMANCE_MODE, true);
		assertEquals("0", read(SOUND, "dac_direct"));
		assertEquals(0, control.getEffectiveMax());
		assertEquals(62, control.getEffectiveMin());
		switches.applyVolume(DAC_PERFORMANCE_MODE, 10, true, false);
		assertEquals("52", read(SOUND, "dac_direct"));
	}

	@Test
	public void controlsFormatDecibelsWithASignAndFindSortedTypes() {
		assertEquals("+5 dB", mixer.formatVolume(HEADPHONE_AMP_LEVEL, 62));
		assertEquals("+0 dB", mixer.formatVolume(HEADPHONE_AMP_LEVEL, 57));
		assertEquals("-10 dB", mixer.formatVolume(HEADPHONE_AMP_LEVEL, 47));
		assertTrue(mixer.supports(HEADPHONE_AMP_LEVEL, ControlType.SWITCH, ControlType.VOLUME));
		assertFalse(mixer.supports(HEADPHONE_AMP_LEVEL, ControlType.SWITCH, ControlType.VOLUME_DOUBLE));
		assertEquals(0, mixer.getControlsByGroup(ControlGroup.HEADPHONE_AMP).length);
	}

	@Test
	public void theLinearScaleMapsOnlyValuesInRange() {
		LinearScale scale = new LinearScale(-10f, 0.5f);
		assertEquals(-8f, scale.mapValue(0, 10, 4), 0f);
		for (int outside : new int[] { -1, 11 }) {
			try {
				scale.mapValue(0, 10, outside);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}

	@Test
	public void settingsFallBackToTheMixerAndNewValuesReplaceOldOnes() throws Exception {
		AbstractAudioSettings bare = new AbstractAudioSettings() {
		};
		write(SOUND, "headphone_amplifier_level", "33");
		assertEquals(33, bare.getValue(HEADPHONE_AMP_LEVEL, OutputMode.DEFAULT));
		assertEquals(62, bare.getValue(HEADPHONE_AMP_LEVEL, OutputMode.SAFE));
		assertEquals(62, bare.getValue(HEADPHONE_AMP_LEVEL, OutputMode.DEFAULT_LIMIT));
		bare.setValue(HEADPHONE_AMP_LEVEL, OutputMode.SAFE, 20);
		bare.setValue(HEADPHONE_AMP_LEVEL, OutputMode.SAFE, 25);
		assertEquals(25, bare.getValue(HEADPHONE_AMP_LEVEL, OutputMode.SAFE));
		assertFalse(bare.isEnabled(HEADPHONE_AMP_LEVEL));
		assertTrue(bare.isEnabled(DAC_PERFORMANCE_MODE));
		bare.setEnabled(DAC_PERFORMANCE_MODE, false);
		assertFalse(bare.isEnabled(DAC_PERFORMANCE_MODE));
	}
}
