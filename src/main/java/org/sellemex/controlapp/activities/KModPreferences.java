/*
 * Shows whether the sound kernel module can be used on this device, with three status lines for
 * module, model and root access, and lets the user load or unload the module and choose whether it
 * loads at boot. onCreate treats root as granted when the daemon is ready; otherwise it waits for
 * ShellCheck to report back through onResult. Both paths call updateStatus before
 * buildPreferenceScreen, because the screen's enabled state depends on the moduleStatus and
 * rootGranted values set by then. Checkbox changes go to onPreferenceChange, which inserts or
 * removes the module, and a successful load hands over to manageReloadedDriver to detect the
 * device again and restore settings.
 */
package org.sellemex.controlapp.activities;

import app.engine.Engine;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.AudioServices;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.audio.settings.AbstractAudioSettings;
import org.sellemex.audio.settings.OutputMode;
import org.sellemex.util.Logger;
import org.sellemex.util.ResultCallback;
import org.sellemex.shell.ShellCheck;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.Boot;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.legacy.FilePrefs;
import org.sellemex.controlapp.legacy.KModDetector;
import org.sellemex.controlapp.legacy.SoundDriverType;
import org.sellemex.controlapp.legacy.UpgradeNeed;
import org.sellemex.controlapp.devices.DeviceDetector;
import org.sellemex.controlapp.utils.ServiceUtils;
import org.sellemex.controlapp.volumes.JackService;
import org.sellemex.controlapp.volumes.VolumeChangeReceiver;

@SuppressWarnings("deprecation")
public class KModPreferences extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, ResultCallback {
	/**
	 * Both checkboxes are reassigned on every buildPreferenceScreen call, and the change handlers
	 * toggle whichever instances were built last.
	 */
	private CheckBoxPreference loadSoundPreference;
	private CheckBoxPreference autoLoadPreference;

	private KModDetector moduleInfo;

	/**
	 * Boxed and null until updateDriverSupported first runs.
	 */
	private Boolean driverSupported;
	/**
	 * Null until onCreate or onResult sets it, and updateStatus unboxes it, so that method may
	 * only run after one of those assignments.
	 */
	private Boolean rootGranted;
	/**
	 * Written only by updateStatus and read by updateDriverSupported, so updateStatus has to run
	 * first for the screen to see a current value.
	 */
	private UpgradeNeed moduleStatus;
	private TextView suGrantedView;
	private TextView modelSupportedView;
	private TextView moduleStatusView;
	/**
	 * Both the mixer and mixerSettings are set only when DeviceDetector.detect() succeeds, and the
	 * unload branch of onPreferenceChange relies on them.
	 */
	private Mixer mixer;
	private AbstractAudioSettings mixerSettings;

	/**
	 * Refreshes all three status views from a fresh checkUpgradeNeed result. versionInfo is first
	 * built from the module versions and then overwritten with the device name and kernel version
	 * for the model line.
	 */
	private void updateStatus() {
		String versionInfo = "";
		moduleStatus = moduleInfo.checkUpgradeNeed();

		// BUILTIN and KMOD both show builtinVersion. For any other driver type versionInfo stays
		// empty, so the status message appears without version lines.
		if (moduleInfo.driverType == SoundDriverType.BUILTIN) {
			versionInfo = "\n\tBuilt-in-Kernel Voodoo sound: v"+ moduleInfo.builtinVersion;
			if (moduleInfo.moduleDriverVersion != null)	versionInfo += "\n\tApp Module: v"+ moduleInfo.moduleDriverVersion;
		}

		if (moduleInfo.driverType == SoundDriverType.KMOD) {
			versionInfo = "\n\tModule currently loaded : v"+ moduleInfo.builtinVersion;
			if (moduleInfo.moduleDriverVersion != null)	versionInfo += "\n\tApp Module: v"+ moduleInfo.moduleDriverVersion;
		}

		
		// A status outside these three values leaves moduleStatusView with its previous text and
		// style.
		if (moduleStatus == UpgradeNeed.NEED) {
			moduleStatusView.setText(getText(R.string.module_need)
					+ versionInfo);
			setStatusAppearance(moduleStatusView, false);
		}
		else if (moduleStatus == UpgradeNeed.NO_NEED) {
			moduleStatusView.setText(getText(R.string.module_no_need)
					+ versionInfo);
			setStatusAppearance(moduleStatusView, true);
		} else if (moduleStatus == UpgradeNeed.NOT_REPLACABLE) {
			moduleStatusView.setText(getText(R.string.module_too_old)
					+ versionInfo);
			// NOT_REPLACABLE is styled as available here, even though updateDriverSupported
			// disables the load checkbox for it.
			setStatusAppearance(moduleStatusView, true);
		}

		versionInfo = "\n\tName: " + Build.DEVICE + "\n\tKernel version: " + App.kernelInfo.kernelVersion;
		
		if (moduleInfo.supported) {
			modelSupportedView.setText(getText(R.string.model_supported) + " "
					+ moduleInfo.modelName + versionInfo);
			setStatusAppearance(modelSupportedView, true);
		} else {
			modelSupportedView
					.setText(getText(R.string.model_not_supported) + versionInfo);
			setStatusAppearance(modelSupportedView, false);
		}

		// su line

		suGrantedView.setVisibility(View.VISIBLE);

		if (rootGranted) {
			suGrantedView.setText(R.string.su_granted);
			setStatusAppearance(suGrantedView, true);
		} else {
			suGrantedView.setText(R.string.su_not_granted);
			setStatusAppearance(suGrantedView, false);
		}

	}

	@SuppressWarnings("deprecation")
	private void setStatusAppearance(TextView tv, Boolean available) {
		if (available) {
			tv.setTextAppearance(getApplicationContext(),
					R.style.kmod_info_available);
		} else {
			tv.setTextAppearance(getApplicationContext(),
					R.style.kmod_info_not_available);
		}

	}

	/**
	 * Builds a new screen on each call. Only the load checkbox is gated on the combined driver
	 * check; the auto-load checkbox is gated only on hasModuleFile().
	 */
	private PreferenceScreen buildPreferenceScreen() {
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(
				this);
		Boolean supported = updateDriverSupported();

		PreferenceCategory soundCategory = new PreferenceCategory(this);
		soundCategory.setTitle("Voodoo sound driver Kernel module");
		root.addPreference(soundCategory);

		loadSoundPreference = new CheckBoxPreference(this);
		loadSoundPreference.setKey("voodoo_sound_kmod");
		loadSoundPreference.setTitle("Load sound driver");
		loadSoundPreference.setSummary("Enable/Disable Voodoo sound module");
		// Not persisted, so every rebuild starts it from hasModuleFile() rather than from a stored
		// value.
		loadSoundPreference.setPersistent(false); // manually set
		loadSoundPreference.setDefaultValue(KModDetector.hasModuleFile());
		loadSoundPreference.setEnabled(supported);
		loadSoundPreference.setOnPreferenceChangeListener(this);

		soundCategory.addPreference(loadSoundPreference);
		
		autoLoadPreference = new CheckBoxPreference(this);
		autoLoadPreference.setKey("voodoo_sound_kmod_auto_load");
		autoLoadPreference.setTitle("Load driver at boot");
		autoLoadPreference.setSummary("Enable if everything's fine");
		autoLoadPreference.setDefaultValue(KModDetector.hasModuleFile());
		// Persisted under its key, so the hasModuleFile() default applies only while nothing is
		// stored yet.
		autoLoadPreference.setPersistent(true);
		autoLoadPreference.setEnabled(KModDetector.hasModuleFile());
		autoLoadPreference.setOnPreferenceChangeListener(this);

		soundCategory.addPreference(autoLoadPreference);

		CheckBoxPreference askOnBoot = new CheckBoxPreference(this);
		askOnBoot.setKey("voodoo_sound_kmod_ask");
		askOnBoot.setTitle("Propose to load module");
		askOnBoot
				.setSummary("Automatically show this dialog when Voodoo sound is not loaded");
		askOnBoot.setDefaultValue(true);
		askOnBoot.setPersistent(true);
		askOnBoot.setOnPreferenceChangeListener(this);
		soundCategory.addPreference(askOnBoot);

		// A nested screen used as a clickable row; clicking it reaches onPreferenceClick, which
		// closes the activity.
		PreferenceScreen p = getPreferenceManager().createPreferenceScreen(
				this);
		p.setTitle("Continue");
		p.setSummary("Return to the main page");
		p.setOnPreferenceClickListener(this);

		soundCategory.addPreference(p);

		return root;
	}

	/**
	 * All three conditions must hold. For example, supported with root and NEED gives true, while
	 * NOT_REPLACABLE or no root gives false.
	 */
	private Boolean updateDriverSupported() {
		driverSupported = moduleInfo.supported && rootGranted
				&& moduleStatus != UpgradeNeed.NOT_REPLACABLE;
		return driverSupported;
	}

	/**
	 * Called by ShellCheck with the root result and then performs the same refresh and build as
	 * the daemon-ready branch of onCreate. The class argument is ignored.
	 */
	@Override
	public void onResult(Class cl, boolean granted) {
		rootGranted = granted;
		updateStatus();
		setPreferenceScreen(buildPreferenceScreen());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.prepare();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (DeviceDetector.detect()) {
			mixerSettings = AudioContext.getDevice();
			mixer = AudioContext.getMixer();
		}

		Logger.verbose("KModPreferences","onCreate");
		moduleInfo = new KModDetector();
		setContentView(R.layout.kmod_preferences);

		moduleStatusView = (TextView) findViewById(R.id.moduleStatus);
		suGrantedView = (TextView) findViewById(R.id.suGranted);
		modelSupportedView = (TextView) findViewById(R.id.modelSupported);

		// Until ShellCheck answers, no preference screen is set, and only the layout's status
		// views are shown.
		if (App.isDaemonReady()) {
			rootGranted = true;
			updateStatus();
			setPreferenceScreen(buildPreferenceScreen());
		} else {
			new ShellCheck().reportTo(this);
		}
	}

	/**
	 * Returning false rejects the checkbox change, so a failed load leaves the box unchecked.
	 * Returning true accepts it.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference.getKey().equals("voodoo_sound_kmod")) {
			if ((Boolean) newValue == true) {
				// Checks the upgrade need again instead of trusting the cached moduleStatus.
				if (!moduleInfo.supported
						|| moduleInfo.checkUpgradeNeed() == UpgradeNeed.NOT_REPLACABLE) {
					autoLoadPreference.setChecked(false);
					autoLoadPreference.setEnabled(false);
					String kernelInfo = App.kernelInfo.readProcVersion();
					loadSoundPreference.setSummary(kernelInfo);
					Toast.makeText(this.getApplicationContext(), "Kernel not supported",
							Toast.LENGTH_LONG).show();
					ServiceUtils.stopServiceIfRunning(this.getApplicationContext(), JackService.class);
					return false;
				} else if (!moduleInfo.insertModule()) {
					Toast.makeText(this.getApplicationContext(), "Voodoo sound driver loading issue",
							Toast.LENGTH_SHORT).show();
					autoLoadPreference.setChecked(false);
					autoLoadPreference.setEnabled(false);
					ServiceUtils.stopServiceIfRunning(this.getApplicationContext(), JackService.class);
					return false;
				} else {
					// Cleared before manageReloadedDriver calls boot.restoreSettingsOnce.
					App.bootSettingsRestored = false;
					// Writes false and then true to dac_osr128 on the freshly loaded driver. The
					// "passed" log line is reached only if both writes return.
					if (App.hardwareInfo.isSupported("dac_osr128")) {
						Logger.info("KModPreferences","Crash test:");
						App.hardwareInfo.writeBoolean("dac_osr128", false);
						App.hardwareInfo.writeBoolean("dac_osr128", true);
					}
					Logger.info("KModPreferences","Crash test passed");

					manageReloadedDriver();
				}
			} else {
				// Unchecking disables auto-load before any volume or module change is made.
				autoLoadPreference.setChecked(false);
				autoLoadPreference.setEnabled(false);

				// the volume change below must not be handled as a user change
				VolumeChangeReceiver.ignoreEvents = true;

				AudioManager audioManager = AudioServices.getAudioManager();
				// Sets music volume to half the maximum with integer division, so a maximum of 15
				// gives 7, and shows the volume UI.
				audioManager.setStreamVolume(
						AudioManager.STREAM_MUSIC,
						audioManager.getStreamMaxVolume(
								AudioManager.STREAM_MUSIC) / 2,
						AudioManager.FLAG_SHOW_UI);

				// Resets the headphone amp level to the stored DEFAULT-mode value before the
				// module is removed.
				mixer.setInitialized(false);
				mixer.setVolume(ControlId.HEADPHONE_AMP_LEVEL, mixerSettings.getValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.DEFAULT));

				// If removal fails, nothing else happens here and the method still returns true,
				// so the box unchecks anyway.
				if (moduleInfo.removeModule()) {
					DeviceDetector.reset();
					App.bootSettingsRestored = false;
					App.driverInfo.load();

					ServiceUtils.stopServiceIfRunning(this.getApplicationContext(), JackService.class);

					Toast.makeText(this.getApplicationContext(), "Voodoo sound driver unloaded",
							Toast.LENGTH_SHORT).show();

					updateStatus();

				}

			}
		}

		// Changes to the auto-load and ask-on-boot keys fall through to here and are accepted
		// without further action.
		return true;
	}

	/**
	 * Runs after a successful insert. It repeats device detection so that the mixer and settings
	 * match the new driver, enables auto-load, and restores the boot settings. It starts
	 * JackService only if volume_manager_service is stored as true in the volume_settings
	 * FilePrefs, then refreshes the status views.
	 */
	private void manageReloadedDriver() {
		DeviceDetector.reset();
		if (DeviceDetector.detect()) {
			mixerSettings = AudioContext.getDevice();
			mixer = AudioContext.getMixer();
		}
		Toast.makeText(this.getApplicationContext(), "Voodoo sound driver loaded successfully",
				Toast.LENGTH_SHORT).show();

		autoLoadPreference.setEnabled(true);

		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this.getApplicationContext());
		FilePrefs filePrefs = new FilePrefs("volume_settings",
				getApplicationContext());

		Boot boot = new Boot();
		boot.restoreSettingsOnce(prefs);

		if (filePrefs.getBoolean("volume_manager_service", false)) {
			ServiceUtils.startServiceIfStopped(this.getApplicationContext(), JackService.class);
		}

		updateStatus();

	}

	/**
	 * Only the Continue row registers this listener, so any click here closes the activity.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		finish();
		return false;
	}

	/**
	 * The session is opened in onStart and closed in onStop, so each visible period gets its own
	 * session.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Engine.startSession(this, App.getLicenseKey());
	}

	@Override
	public void onStop() {
		Engine.endSession(this);
		super.onStop();
	}

}
