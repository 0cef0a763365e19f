/*
 * Maps an integer in [start, end] to offset plus (value minus start) times scale. Values outside
 * that range throw IllegalArgumentException.
 */
package org.sellemex.audio;

public class LinearScale {

	private float offset, scale;

	public LinearScale(float offset, float scale) {
		this.offset = offset;
		this.scale = scale;
	}

	public float mapValue(int start, int end, int value) {
		if (value < start || value > end) {
			throw new IllegalArgumentException();
		}
		return offset + (value - start) * scale;
	}

}
