package org.sellemex.controlapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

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
		assertFalse(Init.unrestricted);
		assertEquals(GenericDevice.class, AudioContext.getDevice().getClass());
		Mixer mixer = AudioContext.getMixer();
		assertEquals(47, mixer.getVolume(ControlId.HEADPHONE_AMP_LEVEL));
		assertEquals("-10 dB", mixer.getVolumeText(ControlId.HEADPHONE_AMP_LEVEL));
		assertEquals("47", read(SOUND, "headphone_amplifier_level"));
	}

	@Test
	public void appStartFindsTheControlsAndReportsTheDriver() throws Exception {
		assertTrue(App.hardwareInfo.isSupported("headphone_amplifier_level"));
		assertTrue(App.hardwareInfo.isSupported("gamma_table"));
		assertTrue(App.driverInfo.isDetected);
		assertEquals("10", App.driverInfo.soundVersion);
		assertEquals("WM8994", App.driverInfo.hardware);
		idle();
		Map<String, String> report = events(App.appContext).get("App onCreate");
		assertEquals("1", report.get("version"));
		assertEquals("WM8994", report.get("Audio Hardware"));
		assertEquals("10", report.get("Driver Version"));
		assertEquals(App.kernelInfo.kernelVersion, report.get("Kernel"));
	}
}
