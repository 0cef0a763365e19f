package org.sellemex.controlapp.activities;

import static org.sellemex.audio.ControlId.HEADPHONE_AMP_LEVEL;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import app.engine.Engine;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.Mixer;
import org.sellemex.audio.settings.AbstractAudioSettings;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.legacy.FilePrefs;
import org.sellemex.controlapp.ui.LabelBuilder;
import org.sellemex.controlapp.ui.NotificationHelper;
import org.sellemex.controlapp.volumes.DontInterruptMusicService;

/**
 * The launcher: the headphone amplifier settings, then one entry for each other screen.
 */
@SuppressWarnings("deprecation")
public class Main extends PreferenceActivity {
	Context context;
	FilePrefs settings;
	AbstractAudioSettings audioControls;
	ListPreference ampLevelPreference;
	PreferenceScreen volumeSettingsPreference;
	NotificationHelper volumeManager = new NotificationHelper();
	private MainRefreshReceiver receiver = new MainRefreshReceiver(this);

	void applyAmpLevel(int level) {
		AudioContext.getMixer().setVolume(HEADPHONE_AMP_LEVEL, level);
	}

	void update() {
		Mixer mixer = AudioContext.getMixer();
		if (!mixer.hasControl(HEADPHONE_AMP_LEVEL)) return;
		ampLevelPreference.setValue(String.valueOf(mixer.getVolume(HEADPHONE_AMP_LEVEL)));
		ampLevelPreference.setSummary(mixer.getVolumeText(HEADPHONE_AMP_LEVEL));
	}

	private CheckBoxPreference addCheckBox(PreferenceGroup group, int title, int summary, boolean checked,
			Preference.OnPreferenceChangeListener listener) {
		CheckBoxPreference p = new CheckBoxPreference(this);
		p.setTitle(title);
		if (summary != 0) p.setSummary(summary);
		p.setPersistent(false);
		p.setChecked(checked);
		p.setOnPreferenceChangeListener(listener);
		group.addPreference(p);
		return p;
	}

	private void addScreen(PreferenceGroup group, CharSequence title, Class activity) {
		PreferenceScreen p = getPreferenceManager().createPreferenceScreen(this);
		p.setTitle(title);
		p.setIntent(new Intent(this, activity));
		group.addPreference(p);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.prepare();
		context = getApplicationContext();
		settings = new FilePrefs("volume_settings", context);
		build();
		// Without the amp control the sound driver isn't loaded: propose the kernel module screen.
		if (!AudioContext.getMixer().hasControl(HEADPHONE_AMP_LEVEL)
				&& PreferenceManager.getDefaultSharedPreferences(context).getBoolean("voodoo_sound_kmod_ask", true)) {
			startActivity(new Intent(this, KModPreferences.class));
		}
	}

	/**
	 * Builds the entries from the device and mixer as detected now; without the amp control the
	 * amp entries are shown disabled.
	 */
	private void build() {
		audioControls = AudioContext.getDevice();
		boolean hasAmp = AudioContext.getMixer().hasControl(HEADPHONE_AMP_LEVEL);

		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		PreferenceCategory amp = new PreferenceCategory(this);
		amp.setTitle(R.string.cat_headphone_amp);
		root.addPreference(amp);

		boolean ampEnabled = audioControls.isEnabled(HEADPHONE_AMP_LEVEL);
		addCheckBox(amp, R.string.hp_amp_title, 0, ampEnabled, new AmpEnableListener(this));

		ampLevelPreference = new ListPreference(this);
		ampLevelPreference.setTitle(R.string.headphone_amplifier_gain);
		ampLevelPreference.setPersistent(false);
		if (hasAmp) {
			ampLevelPreference.setEntries(LabelBuilder.build(HEADPHONE_AMP_LEVEL, false));
			ampLevelPreference.setEntryValues(LabelBuilder.build(HEADPHONE_AMP_LEVEL, true));
		}
		ampLevelPreference.setEnabled(ampEnabled);
		ampLevelPreference.setOnPreferenceChangeListener(new AmpLevelListener(this));
		amp.addPreference(ampLevelPreference);

		addCheckBox(amp, R.string.smart_hp_amp_title, R.string.smart_hp_amp_summary, audioControls.enabled,
				new AmpToggleListener(this));
		boolean managerOn = settings.getBoolean("volume_manager_service", false);
		addCheckBox(amp, R.string.smart_jack_title, R.string.smart_jack_summary, managerOn,
				new VolumeServiceListener(this));

		volumeSettingsPreference = getPreferenceManager().createPreferenceScreen(this);
		volumeSettingsPreference.setTitle("Volume manager settings");
		volumeSettingsPreference.setEnabled(managerOn);
		amp.addPreference(volumeSettingsPreference);
		addCheckBox(volumeSettingsPreference, R.string.dont_interrupt_music_title,
				R.string.dont_interrupt_music_summary, DontInterruptMusicService.isEnabled(context),
				new DontInterruptListener(this));
		if (!hasAmp) for (int i = 0; i < amp.getPreferenceCount(); i++) amp.getPreference(i).setEnabled(false);

		PreferenceCategory screens = new PreferenceCategory(this);
		screens.setTitle("Screens");
		root.addPreference(screens);
		addScreen(screens, getText(R.string.voodoo_sound_stats), ControlsScreen.class);
		addScreen(screens, getText(R.string.hp_amp_name), HeadphoneAmpSlider.class);
		addScreen(screens, getText(R.string.bass_boost_title), BassBoostSettings.class);
		addScreen(screens, "Gamma table", GammaTableChooser.class);
		addScreen(screens, "Screen colours multipliers", ScreenColorsMultipliers.class);
		addScreen(screens, "Screen V1 offsets", ScreenV1Offsets.class);
		addScreen(screens, "Sound driver kernel module", KModPreferences.class);
		addScreen(screens, getText(R.string.license_check), LicenseInteraction.class);

		setPreferenceScreen(root);
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter(getPackageName() + ".MIXER_CHANGE_ACTION");
		filter.addAction(getPackageName() + ".VOLUME_CHANGE_ACTION");
		registerReceiver(receiver, filter);
		// Set after the module is loaded or removed: the device and mixer were detected anew.
		if (App.moduleStateChanged) {
			App.moduleStateChanged = false;
			build();
		}
		update();
	}

	@Override
	protected void onPause() {
		unregisterReceiver(receiver);
		super.onPause();
	}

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
