package org.sellemex.controlapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import org.sellemex.audio.AudioContext;
import org.sellemex.controlapp.devices.DeviceDetector;
import org.sellemex.controlapp.equalizer.LegacyEqualizer;
import org.sellemex.controlapp.legacy.FilePrefs;
import org.sellemex.controlapp.legacy.GammaProfiles;
import org.sellemex.controlapp.legacy.KModDetector;
import org.sellemex.controlapp.legacy.UpgradeNeed;
import org.sellemex.controlapp.utils.ServiceUtils;
import org.sellemex.controlapp.volumes.JackService;
import org.sellemex.util.Logger;

/**
 * The receiver hands the work to BootIntentService, so restoring runs on a worker thread.
 */
public class Boot extends BroadcastReceiver {
	
	SharedPreferences preferences;
	FilePrefs volumeSettings;
	SharedPreferences colorPreferences;
	
	/**
	 * Restored as booleans (type 0 in restorePreferences).
	 */
	String[] audioSettingKeys = {
		"fll_tuning",
		"mono_downmix",
		"adc_osr128",
		"dac_osr128",
		"dac_direct",
		"speaker_tuning",
		"fm_radio_headset_normalize_gain",
		"fm_radio_headset_restore_highs",
		"fm_radio_headset_restore_bass"
	};
	
	/**
	 * Restored as strings (type 1).
	 */
	String[] recordingKeys = {
		"recording_preset"
	};
	
	/**
	 * Restored as strings (type 1).
	 */
	String[] colorKeys = {
		"red_multiplier",
		"green_multiplier",
		"blue_multiplier",
		
		"green_v1_offset",
		"red_v1_offset",
		"blue_v1_offset"
	};
	
	/**
	 * Loads the kernel module only when licensed and the user enabled auto load. Settings are
	 * restored only on a detected device, and bootSettingsRestored is set so that
	 * restoreSettingsOnce skips a second pass.
	 */
	public void restoreSettings() {
		
		final Context c = App.appContext;
		preferences = PreferenceManager.getDefaultSharedPreferences(c);
		volumeSettings = new FilePrefs("volume_settings", c);
		
		if (App.isLicensed() && preferences.getBoolean("voodoo_sound_kmod_auto_load", false)) {
			
			autoLoadKernelModule(c);
			
		}
		
		if (DeviceDetector.detect()) {
		
			restorePreferences(preferences, audioSettingKeys, 0);
			restorePreferences(preferences, recordingKeys, 1);

			App.bootSettingsRestored = true;
		
			// restore color settings
			if (App.hardwareInfo.isSupported("gamma_table")) {
				
				colorPreferences = c.getSharedPreferences("color_settings", Context.MODE_PRIVATE);
				
				GammaProfiles profiles = new GammaProfiles();
				// The profile is stored as a string and defaults to profile 0; a non-numeric value
				// throws NumberFormatException.
				profiles.setProfile(c, Integer.parseInt(colorPreferences.getString("active_profile", "0")));
				
			}
			
			restorePreferences(colorPreferences, colorKeys, 1);
			
			// start volume manager service
			if (volumeSettings.getBoolean("volume_manager_service", false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				
				AudioContext.getMixer();
				
				ServiceUtils.startServiceIfStopped(c, JackService.class);
				
			}
			
			// restore Bass Eq if active
			FilePrefs headphoneEq = new FilePrefs("headphone_eq", c);
			
			if (App.hardwareInfo.isSupported("headphone_eq") && headphoneEq.getBoolean("bass_boost_enabled", false)) {

				new LegacyEqualizer(c).applyAll();
				
			}
			
		}
		
	}
	
	
	public void autoLoadKernelModule(Context c) {
		
		// The license is checked again so that direct callers are also gated.
		if(App.isLicensed()) {
			
			App.sendReport("Boot: auto load kmod for Vooodoo Sound");
			
			KModDetector mDetector = new KModDetector();
			// The module is inserted only when the detector reports support and the upgrade state
			// is not NOT_REPLACABLE.
			if (mDetector.supported && (mDetector.checkUpgradeNeed() != UpgradeNeed.NOT_REPLACABLE)) {
				if (mDetector.insertModule()) Toast.makeText(c, "Voodoo sound driver loaded successfully", Toast.LENGTH_SHORT).show();
				else Toast.makeText(c, "Voodoo sound driver loading issue", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Restores audio and recording settings only if no earlier pass ran in this process.
	 */
	public void restoreSettingsOnce(SharedPreferences preferences) {
		
		if (!App.bootSettingsRestored) {

			restorePreferences(preferences, audioSettingKeys, 0);
			restorePreferences(preferences, recordingKeys, 1);
			
			App.bootSettingsRestored = true;
			
		}
		
	}
	
	/**
	 * type 0 reads and writes keys as booleans and type 1 as strings; any other type does nothing.
	 * Unsupported keys are skipped. The current hardware value serves as the default, so an unset
	 * preference writes nothing.
	 */
	public void restorePreferences(SharedPreferences mPreferences, String[] settingsKeys, int type) {
		
		for (String key : settingsKeys) {
			
			if (App.hardwareInfo.isSupported(key)) {
			
				if (type == 0) {
					
					Boolean defValue = App.hardwareInfo.readBoolean(key);
					
					String value = Boolean.valueOf(
							mPreferences.getBoolean(key, defValue)
					).toString();
					
					if (value != defValue.toString()) {
						
						Logger.info("Voodoo Sound Boot", "restore setting: "
								+ key + ": " + value + " (default: " + defValue + ")"
						);
						
						App.hardwareInfo.writeString(key, value);
						
					}
				}
				
				if (type == 1) {
					
					String defValue = App.hardwareInfo.readString(key);
					
					String value = mPreferences.getString(key, defValue);
					
					// Only values that differ from the hardware are written.
					if(!value.equals(defValue)) {
						
						Logger.info("Voodoo Sound Boot", "restore setting: "
								+ key + ": " + value + " (default: " + defValue + ")"
						);
						
						App.hardwareInfo.writeString(key, value);
						
					}
					
				}
			
			}
			
		}
		
	}
	
	@Override
    public void onReceive(final Context context, final Intent intent) {
		
		Logger.info("Voodoo Sound Boot", "Boot!");
		
		context.startService(new Intent(context, BootIntentService.class));
		
    }        
}
