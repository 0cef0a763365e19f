package org.sellemex.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.HostTest;

public class DaemonConnectorTest extends HostTest {
	@Test
	public void noDaemonAnswersSoNoConnectorIsKept() {
		try {
			DaemonConnector.start(App.appContext, "no-such-daemon");
			fail();
		} catch (DaemonException e) {
			assertEquals("Unable to start daemon, version required: 4", e.getMessage());
		}
		assertNull(App.getDaemon());
		assertFalse(App.isDaemonReady());
	}
}
