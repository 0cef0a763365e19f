/*
 * A control with a fixed range of 0 to 62 that writes its first value to a sysfs key. Its default
 * is read back from that key, and any read exception falls back to half of max.
 */
package org.sellemex.audio;

import org.sellemex.audio.sysfs.SysfsFiles;

public class ProxyMixerControl extends MixerControl {
	private final String key;

	public ProxyMixerControl(ControlId controlId, int nameId, LinearScale scale, VolumeUnit unit, String key,
			ControlType... types) {
		this.controlId = controlId;
		this.nameId = nameId;
		this.scale = scale;
		this.unit = unit;
		this.key = key;
		this.types = types;
	}

	@Override
	public int getMax() {
		return 62;
	}

	@Override
	public int getMin() {
		return 0;
	}

	@Override
	public void setValue(int... values) {
		SysfsFiles.writeInt(key, values[0]);
	}

	@Override
	public int getDefault() {
		int value;
		try {
			value = SysfsFiles.readInt(key);
		}
		catch (Exception e) {
			e.printStackTrace();
			value = super.getDefault();
		}
		return value;
	}
}
