package org.sellemex.controlapp.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.HostTest;

public class LegacyTest extends HostTest {
	@Test
	public void filePrefsKeepOneValueAFileAndFallBackToTheDefault() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		FilePrefs prefs = new FilePrefs("test", c);
		prefs.putBoolean("on", true);
		assertEquals("1\n", new String(Files.readAllBytes(c.getFileStreamPath("test_on").toPath())));
		assertTrue(prefs.getBoolean("on", false));
		assertTrue(prefs.getBoolean("missing", true));
		prefs.putString("word", "abc");
		assertEquals("abc", prefs.getString("word", null));
		assertEquals(7, prefs.getInt("word", 7));
		new FileOutputStream(c.getFileStreamPath("test_empty")).close();
		assertNull(prefs.getString("empty", "def"));
		assertFalse(prefs.getBoolean("empty", true));
	}

	@Test
	public void sysfsBooleansReadOnlyOneAsTrueAndWriteAsDigits() throws Exception {
		SysfsInterface sysfs = App.hardwareInfo;
		String[][] reads = { { "1", "true" }, { "2", "false" }, { "", "false" }, { "on", "false" } };
		for (String[] r : reads) {
			write(SOUND, "dac_direct", r[0]);
			assertEquals(r[0], Boolean.valueOf(r[1]), sysfs.readBoolean("dac_direct"));
		}
		assertFalse(sysfs.readBoolean("no_such_control"));
		assertFalse(sysfs.isSupported("no_such_control"));
		sysfs.writeString("dac_direct", "true");
		assertEquals("1", read(SOUND, "dac_direct"));
		sysfs.writeString("dac_direct", "false");
		assertEquals("0", read(SOUND, "dac_direct"));
	}

	@Test
	public void thisHostNeedsTheModuleButNoModelMatches() {
		KModDetector detector = new KModDetector();
		assertFalse(detector.supported);
		assertEquals(UpgradeNeed.NEED, detector.checkUpgradeNeed());
		assertEquals(SoundDriverType.NONE, detector.driverType);
	}

	@Test
	public void theKernelVersionIsTheThirdWordOfProcVersion() throws Exception {
		DeviceInfos infos = new DeviceInfos();
		String proc = new String(Files.readAllBytes(Paths.get("/proc/version"))).split("\n")[0];
		assertEquals(proc.split(" ")[2], infos.kernelVersion);
		assertEquals("2.6.35.7", infos.shortenKernelVersion("2.6.35.7-g1d8b3b5"));
		DeviceInfos unread = new DeviceInfos() {
			@Override
			public String readProcVersion() {
				return "";
			}
		};
		assertEquals("bogus", unread.kernelVersion);
	}

	@Test
	public void lagfixSettingsKeepTheirDefaultsWithoutMarkerFiles() {
		assertTrue(VoodooShell.getLagfixSetting("lagfix_enabled"));
		assertTrue(VoodooShell.getLagfixSetting("lagfix_system_conversion"));
		assertFalse(VoodooShell.getLagfixSetting("lagfix_debug_mode"));
	}
}
