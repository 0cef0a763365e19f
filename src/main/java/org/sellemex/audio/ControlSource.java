/*
 * Supplies the list of MixerControl objects a Mixer is built from.
 */
package org.sellemex.audio;

import java.util.ArrayList;

public interface ControlSource {
	public ArrayList getControls();
}
