/*
 * Raw hardware access: write values and report the raw range.
 */
package org.sellemex.audio;

public interface VolumeControl {
	public void setValue(int... values);

	public int getMax();

	public int getMin();
}
