package org.sellemex.controlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.controlapp.devices.GenericDevice;

public class SmokeTest extends HostTest {
	@Test
	public void appStartsOnTheGenericDeviceWithTheLicenceInForce() throws Exception {
		assertFalse(Init.broken);
		assertFalse(App.isLicensed());
		assertEquals(GenericDevice.class, AudioContext.getDevice().getClass());
		Mixer mixer = AudioContext.getMixer();
		assertEquals(47, mixer.getVolume(ControlId.HEADPHONE_AMP_LEVEL));
		assertEquals("-10 dB", mixer.getVolumeText(ControlId.HEADPHONE_AMP_LEVEL));
		assertEquals("47", read(SOUND, "headphone_amplifier_level"));
	}
}
