package org.sellemex.audio.settings;

import android.os.Build;

import java.util.ArrayList;
import java.util.EnumMap;

import org.sellemex.audio.AbstractControlSource;
import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlGroup;
import org.sellemex.audio.ControlId;
import org.sellemex.util.Logger;

/**
 * Base class for storing audio settings for one audio device.
 */
public abstract class AbstractAudioSettings {

	/**
	 * Human-readable device name.
	 */
	public String name;
	
	/**
	 * Collection of control/value entries.
	 */
	protected ArrayList<SettingEntry> entries = new ArrayList<SettingEntry>();
	
	public boolean enabled = true;
	
	/**
	 * A key present here wins over the group default in isEnabled, whether it holds true or false.
	 */
	protected EnumMap<ControlId, Boolean> overrides = new EnumMap<ControlId, Boolean>(ControlId.class);
		
	protected AbstractControlSource engine;
	
	/**
	 * Set only by detectMiuiRom; stays false until that runs.
	 */
	public boolean miuiRom = false;
	

	// does nothing by default; subclasses may override
	public void onReset() { }
	
	public AbstractControlSource getEngine() {
		return engine;
	}
	
	
	/**
	 * Set the value for a specific control and output mode.
	 */
	public void setValue(ControlId control, OutputMode mode, int value) {
		// Drops earlier entries for the same control/mode before appending, so the new value
		// replaces the old one and goes at the end of the list.
		for (int i = 0; i < entries.size(); ++i) {
			if (entries.get(i).control == control
				&& entries.get(i).mode == mode) {
				entries.remove(i);
			}	
		}	
		this.entries.add(new SettingEntry(this, control, mode, value));
	}
	
	
	public void setEnabled(ControlId id, boolean on) {
		overrides.put(id, on);
	}
	
	/**
	 * With no override, only controls in the QUALITY group count as enabled.
	 */
	public boolean isEnabled(ControlId id) {		
		if (overrides.containsKey(id))
			return overrides.get(id);
		return id.group == ControlGroup.QUALITY;
	}
	
	/**
	 * Get the settings value for the given control in the given output mode.
	 * If there is no specific entry defined for the given control/mode, we return
	 * a default value from the mixer for the control. If there are multiple entries
	 * for the same control/mode, then we use the first one found.
	 */
	public int getValue(ControlId control, OutputMode mode) {
		
		// find the entry for this control/mode
		for (SettingEntry entry : entries) {
			if (entry.control == control
				&& entry.mode == mode) {
				return entry.value;
			}	
		}
		
		// if no entry exists for the specific control/mode,
		// return a default for the given control		
		switch (mode) {
		// SAFE, OPTIMAL and the limited modes all fall back to the mixer's safe value. Only
		// DEFAULT asks for the mixer default.
		case SAFE:
			break;
		case DEFAULT:
			return AudioContext.getMixer().getDefaultValue(control);
		case DEFAULT_LIMIT:
		case LINE_OUT_BEST:
		case MAX:
			return AudioContext.getMixer().getSafeValue(control);
		}
		return AudioContext.getMixer().getSafeValue(control);
	}
	
	protected void detectMiuiRom() {
		// detect if MIUI is used on the device
		if (Build.ID.equals("MIUI")) {
			Logger.debug("AudioLib AudioDevice", "Detected MIUI ROM");
			miuiRom = true;
		}
	}
}
