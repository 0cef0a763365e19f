package org.sellemex.controlapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.sellemex.controlapp.devices.DeviceDetector;

/**
 * Runs a test under the host, and afterwards puts back the sysfs copy and the state that the
 * app keeps for its process, as a fresh start of the app finds them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	protected static final Path SOUND = Paths.get("target/sysfs/card_sound");
	protected static final Path SCREEN = Paths.get("target/sysfs/screen_colors");

	protected static String read(Path dir, String name) throws IOException {
		return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8).trim();
	}

	protected static void write(Path dir, String name, String value) throws IOException {
		Files.write(dir.resolve(name), value.getBytes(StandardCharsets.UTF_8));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Tells the host which services run, as the phone's activity manager would report them.
	 */
	protected static void markRunning(Context c, Class... services) {
		List<ActivityManager.RunningServiceInfo> running = new ArrayList<ActivityManager.RunningServiceInfo>();
		for (Class s : services) {
			ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
			info.service = new ComponentName(c, s);
			running.add(info);
		}
		shadowOf((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
	}

	/**
	 * The events the analytics stand-in keeps, each read back as Snapshot lays it out: its name
	 * mapped to its entries, with "version" added.
	 */
	protected static Map<String, Map<String, String>> events(Context c) throws IOException {
		Map<String, Map<String, String>> events = new LinkedHashMap<String, Map<String, String>>();
		try (DataInputStream in = new DataInputStream(new FileInputStream(
				c.getFileStreamPath("analytics-" + App.getLicenseKey())))) {
			while (true) {
				Map<String, String> entries = new LinkedHashMap<String, String>();
				entries.put("version", String.valueOf(in.readShort()));
				String name = in.readUTF();
				for (int n = in.readShort(); n > 0; n--) entries.put(in.readUTF(), in.readUTF());
				in.readLong();
				in.readLong();
				events.put(name, entries);
			}
		} catch (EOFException end) {
			return events;
		}
	}

	@After
	public void restoreHost() throws Exception {
		// The volume overlay hides itself from a timer: let that happen within this test.
		ShadowWindowManagerImpl windows = Shadow.extract(App.appContext.getSystemService(Context.WINDOW_SERVICE));
		for (int i = 0; i < 100 && !windows.getViews().isEmpty(); i++) Thread.sleep(50);
		idle();
		Path stubs = Paths.get("stubs/sysfs");
		try (Stream<Path> files = Files.walk(stubs)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Files.copy(f, Paths.get("target/sysfs").resolve(stubs.relativize(f)),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}
		DeviceDetector.reset();
		App.bootSettingsRestored = false;
		App.moduleStateChanged = false;
	}
}
