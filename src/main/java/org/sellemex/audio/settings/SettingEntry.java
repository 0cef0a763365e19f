/*
 * Holds one value for one control under one output mode, tied to the settings object that owns it.
 * The owning settings class creates these entries and reads their control, mode and value fields
 * directly.
 */
package org.sellemex.audio.settings;

import org.sellemex.audio.ControlId;

/**
 * A single control/mode/value entry.
 */
public class SettingEntry {

	// depend on containing AbstractAudioSettings
	final AbstractAudioSettings owner;
	
	protected ControlId control;
	protected OutputMode mode;
	protected int value;
	
	public SettingEntry(AbstractAudioSettings owner, ControlId control, OutputMode mode, int value) {
		this.owner = owner;
		this.control = control;
		this.mode = mode;
		this.value = value;
	}
	
}
