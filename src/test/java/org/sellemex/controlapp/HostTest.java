package org.sellemex.controlapp;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.sellemex.controlapp.devices.DeviceDetector;

/**
 * Runs a test under the host, and afterwards puts back the sysfs copy and the state that the
 * app keeps for its process, as a fresh start of the app finds them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	static final Path SOUND = Paths.get("target/sysfs/card_sound");
	static final Path SCREEN = Paths.get("target/sysfs/screen_colors");

	protected static String read(Path dir, String name) throws IOException {
		return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8).trim();
	}

	protected static void write(Path dir, String name, String value) throws IOException {
		Files.write(dir.resolve(name), value.getBytes(StandardCharsets.UTF_8));
	}

	@After
	public void restoreHost() throws IOException {
		Path stubs = Paths.get("stubs/sysfs");
		try (Stream<Path> files = Files.walk(stubs)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				Files.copy(f, Paths.get("target/sysfs").resolve(stubs.relativize(f)),
						StandardCopyOption.REPLACE_EXISTING);
			}
		}
		DeviceDetector.reset();
		App.bootSettingsRestored = false;
	}
}
