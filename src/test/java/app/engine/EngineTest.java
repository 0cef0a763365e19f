package app.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.activities.BassBoostSettings;

public class EngineTest extends HostTest {
	@Test
	public void aScreensStartAndStopOpenAndCloseItsSession() {
		ActivityController<BassBoostSettings> screen = Robolectric.buildActivity(BassBoostSettings.class).setup();
		assertTrue(Engine.sessions.contains(screen.get()));
		screen.stop();
		assertFalse(Engine.sessions.contains(screen.get()));
	}

	@Test
	public void recordedEventsReachTheServerOnTheDelayedRun() throws Exception {
		idle();
		Map<String, String> entries = new HashMap<String, String>();
		entries.put("Model", "phone");
		Engine.logEvent("Screen shown", entries);
		assertFalse(events(App.appContext).containsKey("Screen shown"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Engine.delayMillis));
		Map<String, String> event = events(App.appContext).get("Screen shown");
		assertEquals("1", event.get("version"));
		assertEquals("phone", event.get("Model"));
	}
}
