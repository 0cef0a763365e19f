/*
 * Keeps per-control mixer state in EnumMaps: the current volume, the switch state, the device
 * limit and the user limit. It pushes values to the MixerControl objects taken from a source.
 * State is persisted in the private "mixer" SharedPreferences, and changes are announced through
 * package-prefixed broadcasts. initialize must run once AudioContext has a context and device. It
 * loads limits and starting values from the device, then restores saved ones. Until initialized is
 * true, volume and switch changes skip saving, onUpdate and volume broadcasts.
 */
package org.sellemex.audio;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;

import org.sellemex.audio.settings.AbstractAudioSettings;
import org.sellemex.audio.settings.OutputMode;
import org.sellemex.util.Logger;
import org.sellemex.util.PrefsUtils;

import java.util.ArrayList;
import java.util.EnumMap;

public class Mixer {
	/**
	 * Only the music stream is tracked; keys end in this stream type number.
	 */
	private static final int[] streamTypes = { AudioManager.STREAM_MUSIC };

	/**
	 * Set by initialize and setInitialized; gates saving, onUpdate and the volume broadcast in the
	 * apply methods.
	 */
	private boolean initialized;
	/**
	 * When true, saving HEADPHONE_AMP_LEVEL also records Android stream volumes; other volume
	 * controls always record them.
	 */
	private boolean headphoneSafe;

	private EnumMap<ControlId, Integer> volumes = new EnumMap<ControlId, Integer>(ControlId.class);
	private EnumMap<ControlId, Boolean> switches = new EnumMap<ControlId, Boolean>(ControlId.class);
	/**
	 * Device-given maximum per volume control, filled in initialize; getEffectiveMax combines it
	 * with the user limit.
	 */
	private EnumMap<ControlId, Integer> limits = new EnumMap<ControlId, Integer>(ControlId.class);
	/**
	 * Kept no higher than getMax by applyUserLimit.
	 */
	private EnumMap<ControlId, Integer> userLimits = new EnumMap<ControlId, Integer>(ControlId.class);
	private EnumMap<ControlId, MixerControl> controls = new EnumMap<ControlId, MixerControl>(ControlId.class);

	/**
	 * Controls are keyed by their controlId, so a later control with the same id replaces an
	 * earlier one. The source's list must hold MixerControl objects.
	 */
	public Mixer(AbstractControlSource source) {
		Logger.info("AudioLib Mixer", "Initializing:");

		for (MixerControl control : (ArrayList<MixerControl>) source.getControls()) {
			controls.put(control.controlId, control);
		}
	}

	/**
	 * getVolumeDb reads the stored volume directly, so this must only run after applyVolume has
	 * stored one.
	 */
	private void broadcastVolumeChange(ControlId controlId) {
		String pkg = AudioContext.context.getPackageName();
		Intent intent = new Intent();
		intent.setAction(pkg + ".VOLUME_CHANGE_ACTION");
		intent.putExtra(pkg + ".EXTRA_CONTROLID", controlId);
		intent.putExtra(pkg + ".EXTRA_VOLUME", getVolume(controlId));
		intent.putExtra(pkg + ".EXTRA_VOLUME_DB", getVolumeDb(controlId));
		AudioContext.context.sendBroadcast(intent);
	}

	/**
	 * Each call starts a new minimum-priority thread, so the broadcast is sent off the caller's
	 * thread.
	 */
	private void notifyMixerChanged(ControlId controlId) {
		Thread t = new Thread(new MixerChangeNotifier(this));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/**
	 * Pulls both the user limit and the device limit down to the control's max. For example, a
	 * device limit of 70 with max 62 becomes 62. Lowering the user limit goes through
	 * setUserLimit, which may also lower the volume.
	 */
	private void clampLimits(ControlId id) {
		if (getUserLimit(id) > getMax(id)) {
			setUserLimit(id, getMax(id));
		}
		if (limits.get(id) > getMax(id)) {
			limits.put(id, getMax(id));
		}
	}

	/**
	 * Runs with initialized still false so the setup calls below neither save nor broadcast
	 * volumes.
	 */
	public void initialize() {
		SharedPreferences prefs = AudioContext.context.getSharedPreferences("mixer", Context.MODE_PRIVATE);

		AbstractAudioSettings device = AudioContext.getDevice();

		Logger.info("AudioLib Mixer", "Initialize limits");

		for (MixerControl control : controls.values()) {

			// Limits must be stored before applyVolume and clampLimits, because getEffectiveMax
			// and clampLimits unbox them.
			if (control.supports(ControlType.VOLUME, ControlType.VOLUME_DOUBLE)) {
				// Maximum limit (not user imposed)
				limits.put(control.controlId,
						device.getValue(control.controlId, OutputMode.MAX));

				// Set default user limit
				int defaultLimit = device.getValue(control.controlId, OutputMode.DEFAULT_LIMIT);
				// The saved "<id>_userlimit" wins over the device's DEFAULT_LIMIT. enforceVolume
				// is false because no volume exists yet.
				applyUserLimit(control.controlId, prefs.getInt(control.controlId + "_userlimit", defaultLimit), false);

				// Set volume
				int value = AudioContext.getDevice().getValue(control.controlId,
						control.controlId.group == ControlGroup.QUALITY ? OutputMode.OPTIMAL
								: OutputMode.DEFAULT);
				// With apply false this only records the starting value and does not write the
				// control.
				applyVolume(control.controlId, value, false, false);

				clampLimits(control.controlId);

				// Restore volume
				if (shouldRestore(control.controlId)) {
					// The "<id>_restore" preference defaults to true, so saved volumes are
					// restored unless disabled; this write reaches the hardware.
					restoreVolume(control.controlId);
				}
			}

			if (control.supports(ControlType.SWITCH, ControlType.SWITCH_DOUBLE)) {
				// The device default is written to the control immediately, because applySwitch
				// always writes.
				boolean value = AudioContext.getDevice().isEnabled(control.controlId);
				applySwitch(control.controlId, value);

				// Restore switch
				if (shouldRestore(control.controlId)) {
					restoreSwitch(control.controlId);
				}
			}
		}

		// Set only after the loop, so later changes are saved and broadcast.
		initialized = true;
	}

	/**
	 * Clamps to the effective max. For example, volume 61, step 2 and max 62 gives 62.
	 */
	public void raiseBy(ControlId id, int value) {
		Logger.verbose("AudioLib Mixer", "Raise " + id);

		int volume = getVolume(id);
		int max = getEffectiveMax(id);
		setVolume(id, volume + value <= max ? volume + value : max);
	}

	/**
	 * The stored limit is capped at getMax; for example, 80 with max 62 stores 62. The volume
	 * check compares against the uncapped value.
	 */
	public void applyUserLimit(ControlId controlId, int value, boolean enforceVolume) {
		Logger.verbose("AudioLib Mixer", "Set user limit volume for " + controlId + " to: " + value);

		if (value < getMax(controlId)) {
			userLimits.put(controlId, value);
		}
		else {
			userLimits.put(controlId, getMax(controlId));
		}

		// Lowers the volume smoothly to the new limit when the limit falls below it.
		if (enforceVolume && value < getVolume(controlId)) {
			setVolume(controlId, value);
		}

		notifyMixerChanged(controlId);

		if (initialized) {
			saveState(controlId);
		}
	}

	/**
	 * Synchronized so concurrent changes to one mixer do not interleave their stepwise writes.
	 */
	public synchronized void applyVolume(ControlId controlId, int value, boolean apply, boolean smooth) {
		Logger.verbose("AudioLib Mixer", "Set volume for " + controlId + ": " + value);

		// The first call for a control has no previous volume, so diff is 0.
		int currentVolume = volumes.containsKey(controlId) ? volumes.get(controlId) : value;
		int diff = value - currentVolume;
		int targetVolume = 0;

		// Stored before any hardware write, so getVolume reflects the target even during stepping.
		volumes.put(controlId, value);

		if (apply) {
			if (smooth) {
				// Steps one unit at a time; current 10 to 14 writes 11, 12, 13, 14. A diff of 0
				// writes nothing in smooth mode.
				for (int i = 1; i <= Math.abs(diff); i++) {
					targetVolume = value > currentVolume ? currentVolume + i : currentVolume - i;
					controls.get(controlId).setMappedValue(targetVolume);
				}
			}
			else {
				controls.get(controlId).setMappedValue(value);
			}

			notifyMixerChanged(controlId);
		}

		// These run even when apply is false, once the mixer is initialized.
		if (initialized) {
			controls.get(controlId).onUpdate();
			saveState(controlId);
			broadcastVolumeChange(controlId);
		}
	}

	public void applySwitch(ControlId controlId, boolean value) {
		switches.put(controlId, value);
		// Unlike applyVolume, the hardware write and onUpdate happen on every call.
		controls.get(controlId).setSwitch(value).onUpdate();

		notifyMixerChanged(controlId);

		if (initialized) {
			saveState(controlId);
		}
	}

	public void setInitialized(boolean value) {
		initialized = value;
	}

	public boolean hasControl(ControlId controlId) {
		return controls.containsKey(controlId);
	}

	/**
	 * Like most accessors here, this needs hasControl(controlId), since a missing control makes
	 * controls.get return null.
	 */
	public boolean supports(ControlId controlId, ControlType... type) {
		return controls.get(controlId).supports(type);
	}

	/**
	 * A control matches when it is in the group and supports any of the given types. EnumMap
	 * iteration returns ids in declaration order.
	 */
	public ControlId[] getControlsByGroup(ControlGroup group, ControlType... types) {
		ArrayList<ControlId> l = new ArrayList<ControlId>();
		for (MixerControl control : controls.values()) {
			if (control.controlId.group.equals(group) && control.supports(types)) {
				l.add(control.controlId);
			}
		}
		ControlId[] ids = new ControlId[l.size()];
		l.toArray(ids);
		return ids;
	}

	public int getNameId(ControlId controlId) {
		return controls.get(controlId).nameId;
	}

	/**
	 * Floors at the control's effective minimum, which is getMax for inverted controls.
	 */
	public void lowerBy(ControlId controlId, int value) {
		Logger.verbose("AudioLib Mixer", "Lower " + controlId);

		int volume = getVolume(controlId);
		int min = getMinVolume(controlId);
		setVolume(controlId, volume - value >= min ? volume - value : min);
	}

	/**
	 * Read back by shouldRestore during initialize.
	 */
	public void setRestore(ControlId controlId, boolean value) {
		SharedPreferences.Editor edit = AudioContext.context.getSharedPreferences("mixer", Context.MODE_PRIVATE).edit();
		edit.putBoolean(controlId + "_restore", value);
		PrefsUtils.apply(edit);
	}

	public void setHeadphoneSafe(boolean value) {
		headphoneSafe = value;
	}

	public ControlId[] getControls() {
		ControlId[] arr = new ControlId[controls.size()];
		controls.keySet().toArray(arr);
		return arr;
	}

	/**
	 * Steps up by 2 units; lower steps down by the same amount.
	 */
	public void raise(ControlId controlId) {
		raiseBy(controlId, 2);
	}

	/**
	 * Always applied to hardware and stepped smoothly.
	 */
	public void setVolume(ControlId controlId, int value) {
		applyVolume(controlId, value, true, true);
	}

	/**
	 * Read by isRestoreSafe; when set, restoreVolume caps the restored value at the device's SAFE
	 * value.
	 */
	public void setRestoreSafe(ControlId controlId, boolean value) {
		SharedPreferences.Editor edit = AudioContext.context.getSharedPreferences("mixer", Context.MODE_PRIVATE).edit();
		edit.putBoolean(controlId + "_restore_safe", value);
		PrefsUtils.apply(edit);
	}

	/**
	 * Uses the control's LinearScale; without a scale, the raw value is returned as a float.
	 */
	public float toDb(ControlId controlId, int value) {
		return controls.get(controlId).toScaled(value);
	}

	public void lower(ControlId controlId) {
		lowerBy(controlId, 2);
	}

	public int getMinVolume(ControlId controlId) {
		return controls.get(controlId).getEffectiveMin();
	}

	public String formatVolume(ControlId controlId, int value) {
		return controls.get(controlId).format(value);
	}

	public int getMax(ControlId controlId) {
		return controls.get(controlId).getEffectiveMax();
	}

	public int getDefaultValue(ControlId controlId) {
		return controls.get(controlId).getDefault();
	}

	/**
	 * The control's maximum: the value any output mode without its own entry may take.
	 */
	public int getSafeValue(ControlId controlId) {
		return getMax(controlId);
	}

	public void setUserLimit(ControlId controlId, int value) {
		applyUserLimit(controlId, value, true);
	}

	/**
	 * The smaller of the user limit and the device limit; user 50 with limit 62 gives 50. Both map
	 * entries must exist.
	 */
	public int getEffectiveMax(ControlId controlId) {
		return getUserLimit(controlId) < limits.get(controlId) ? getUserLimit(controlId) : limits.get(controlId);
	}

	/**
	 * Writes into the mixer held by AudioContext, based on this mixer's control max. clampLimits
	 * would pull it back down to getMax.
	 */
	public void increaseLimit(ControlId controlId, int value) {
		AudioContext.getMixer().limits.put(controlId, getMax(controlId) + value);
	}

	/**
	 * Falls back to the control's own default when no volume is stored yet.
	 */
	public int getVolume(ControlId controlId) {
		return volumes.containsKey(controlId) ? volumes.get(controlId) : controls.get(controlId).getDefault();
	}

	public boolean isMax(ControlId controlId) {
		return getVolume(controlId) == getEffectiveMax(controlId);
	}

	public boolean isMin(ControlId controlId) {
		return getVolume(controlId) == getMinVolume(controlId);
	}

	/**
	 * Unlike getVolume this has no default fallback, so a stored volume must exist.
	 */
	public float getVolumeDb(ControlId controlId) {
		return toDb(controlId, volumes.get(controlId));
	}

	public String getVolumeText(ControlId controlId) {
		return formatVolume(controlId, getVolume(controlId));
	}

	/**
	 * Unboxing requires an entry, which initialize creates for volume controls.
	 */
	public int getUserLimit(ControlId controlId) {
		return userLimits.get(controlId);
	}

	/**
	 * Unboxing requires an entry, which applySwitch creates.
	 */
	public boolean isSwitchOn(ControlId controlId) {
		return switches.get(controlId);
	}

	/**
	 * Writes "<id>_volume", "<id>_userlimit", "<id>_android_volume_<stream>" and "<id>_switch"
	 * according to the control's types, then applies the edit through PrefsUtils.
	 */
	public void saveState(ControlId controlId) {
		AudioManager aman = AudioServices.getAudioManager();
		SharedPreferences.Editor edit = AudioContext.context.getSharedPreferences("mixer", Context.MODE_PRIVATE).edit();

		if (controls.get(controlId).supports(ControlType.VOLUME, ControlType.VOLUME_DOUBLE)) {
			edit.putInt(controlId + "_volume", getVolume(controlId));
			edit.putInt(controlId + "_userlimit", getUserLimit(controlId));
			// Amounts to any control other than HEADPHONE_AMP_LEVEL, or that one only when
			// headphoneSafe is set.
			if (controlId != ControlId.HEADPHONE_AMP_LEVEL
					|| (controlId == ControlId.HEADPHONE_AMP_LEVEL && headphoneSafe)) {
				for (int streamType : streamTypes) {
					edit.putInt(controlId + "_android_volume_" + streamType, aman.getStreamVolume(streamType));
				}
			}
		}
		if (controls.get(controlId).supports(ControlType.SWITCH, ControlType.SWITCH_DOUBLE)) {
			edit.putBoolean(controlId + "_switch", isSwitchOn(controlId));
		}
		PrefsUtils.apply(edit);
	}

	/**
	 * Defaults to true when never set.
	 */
	public boolean shouldRestore(ControlId controlId) {
		return AudioContext.context.getSharedPreferences("mixer", Context.MODE_PRIVATE).getBoolean(
				controlId + "_restore", true);
	}

	/**
	 * Defaults to false when never set.
	 */
	public boolean isRestoreSafe(ControlId controlId) {
		return AudioContext.context.getSharedPreferences("mixer", Context.MODE_PRIVATE).getBoolean(
				controlId + "_restore_safe", false);
	}

	public void restoreVolume(ControlId controlId) {
		SharedPreferences prefs = AudioContext.context.getSharedPreferences("mixer", Context.MODE_PRIVATE);
		AbstractAudioSettings mapping = AudioContext.getDevice();

		// Falls back to the device's DEFAULT value when nothing is saved.
		int value = prefs.getInt(controlId + "_volume",
				mapping.getValue(controlId, OutputMode.DEFAULT));

		// Caps at the SAFE value; saved 55 with SAFE 40 restores 40.
		if (isRestoreSafe(controlId)) {
			int defaultValue = mapping.getValue(controlId, OutputMode.SAFE);
			value = defaultValue < value ? defaultValue : value;
		}

		Logger.verbose("AudioLib Mixer", "Restore " + controlId + " volume: " + value);

		// Written in one step, not smoothed.
		applyVolume(controlId, value, true, false);
	}

	/**
	 * A missing key falls back to the current volume, so nothing changes.
	 */
	public void restoreAndroidVolumes(ControlId controlId) {
		SharedPreferences prefs = AudioContext.context.getSharedPreferences("mixer", Context.MODE_PRIVATE);
		AudioManager aman = AudioServices.getAudioManager();
		for (int streamType : streamTypes) {
			int value = prefs.getInt(controlId + "_android_volume_" + streamType, aman.getStreamVolume(streamType));
			Logger.verbose("AudioLib Mixer", "Restore Android volume type: " + streamType + " value: " + value);

			// Only changes the stream when it differs, and then shows the system volume UI.
			if (value != aman.getStreamVolume(streamType)) {
				aman.setStreamVolume(streamType, value, AudioManager.FLAG_SHOW_UI);
			}
		}
	}

	public void restoreSwitch(ControlId controlId) {
		SharedPreferences prefs = AudioContext.context.getSharedPreferences("mixer", Context.MODE_PRIVATE);
		AbstractAudioSettings device = AudioContext.getDevice();
		// Falls back to the device's enabled state when nothing is saved.
		applySwitch(controlId, prefs.getBoolean(controlId + "_switch", device.isEnabled(controlId)));
	}
}
