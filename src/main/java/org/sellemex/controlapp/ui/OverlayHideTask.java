/*
 * Timer task that hides the overlay it was built for; it runs on the Timer's background thread
 * once the delay passes.
 */
package org.sellemex.controlapp.ui;

import java.util.TimerTask;

class OverlayHideTask extends TimerTask {
	final VolumeOverlay overlay;
	OverlayHideTask(VolumeOverlay overlay) {
		this.overlay = overlay;
	}

	@Override
	public void run() {
		overlay.hide();
	}
}
