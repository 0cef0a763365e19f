package org.sellemex.controlapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.R;
import org.sellemex.daemon.DaemonConnector;
import org.sellemex.shell.ShellCheck;
import org.sellemex.util.Shell;

public class KModPreferencesTest extends HostTest {
	private String text(KModPreferences screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void statusShowsTheDriverModelAndRootStateOfThisHost() throws Exception {
		KModPreferences screen = Robolectric.buildActivity(KModPreferences.class).setup().get();
		for (int i = 0; i < 200 && screen.findViewById(R.id.suGranted).getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals("Sound driver module needs loading", text(screen, R.id.moduleStatus));
		assertEquals("Model not supported\n\tName: " + Build.DEVICE + "\n\tKernel version: "
				+ App.kernelInfo.kernelVersion, text(screen, R.id.modelSupported));
		boolean root = screen.getSharedPreferences("compatibility_check", 0)
				.getBoolean(ShellCheck.class.getName(), false);
		assertTrue(screen.getSharedPreferences("compatibility_check", 0).contains(ShellCheck.class.getName()));
		assertEquals(root ? "Root access granted" : "Root access not granted", text(screen, R.id.suGranted));

		PreferenceGroup driver = (PreferenceGroup) screen.getPreferenceScreen().getPreference(0);
		assertFalse(((CheckBoxPreference) driver.getPreference(0)).isEnabled());
		Preference proceed = driver.getPreference(3);
		assertEquals("Continue", proceed.getTitle());
		proceed.performClick(screen.getPreferenceScreen());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void withTheDaemonReadyTheOptionsShowAtOnce() throws Exception {
		Field daemon = App.class.getDeclaredField("daemonConnector");
		daemon.setAccessible(true);
		daemon.set(null, new DaemonConnector(App.appContext, "voodoo-sound"));
		try {
			KModPreferences screen = Robolectric.buildActivity(KModPreferences.class).setup().get();
			assertEquals("Root access granted", text(screen, R.id.suGranted));
			PreferenceGroup driver = (PreferenceGroup) screen.getPreferenceScreen().getPreference(0);
			assertEquals("Load sound driver", driver.getPreference(0).getTitle());
		} finally {
			daemon.set(null, null);
		}
	}

	@Test(timeout = 20000)
	public void theRootShellHandsBackOutputLargerThanAPipeHolds() {
		assertEquals(100000, Shell.runShellCommands("sh", new String[] { "seq 1 100000" }).size());
	}
}
