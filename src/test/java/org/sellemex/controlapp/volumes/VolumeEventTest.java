package org.sellemex.controlapp.volumes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.sellemex.controlapp.HostTest;

public class VolumeEventTest extends HostTest {
	private final VolumeChangeReceiver receiver = new VolumeChangeReceiver(RuntimeEnvironment.getApplication());

	private VolumeEvent event(int volume, int previous) {
		return new VolumeEvent(receiver, new Intent().putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 3)
				.putExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", volume)
				.putExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", previous));
	}

	@Test
	public void repeatsAfterAChangeAndEveryOtherEventAtMaxAreIgnored() {
		int max = receiver.maxVolume;
		assertFalse(event(max, max).isRepeatAtMax(null));
		assertTrue(event(max, max).isRepeatAtMax(event(max, max - 1)));
		VolumeEvent atMax = event(max, max);
		assertTrue(event(max, max).isRepeatAtMax(atMax));
		assertFalse(event(max, max).isRepeatAtMax(atMax));
		assertFalse(event(max - 1, max - 2).isRepeatAtMax(event(max - 2, max - 3)));
	}

	@Test
	public void eventsPassTheDebounceOnlyAfterMoreThanOneAndAHalfSeconds() {
		VolumeEvent previous = event(5, 4);
		VolumeEvent next = event(6, 5);
		assertTrue(next.passesDebounce(null));
		next.timestamp = previous.timestamp + 1500;
		assertFalse(next.passesDebounce(previous));
		next.timestamp = previous.timestamp + 1501;
		assertTrue(next.passesDebounce(previous));
		VolumeEvent bare = new VolumeEvent(receiver, new Intent());
		assertEquals(0, bare.streamType);
	}
}
