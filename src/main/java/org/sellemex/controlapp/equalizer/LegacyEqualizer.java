/*
 * Loads the stored bass boost settings from the headphone_eq preferences once, in the constructor,
 * and writes them to hardware keys through App.hardwareInfo. applyAll writes the preset's band
 * values, the digital gain (also raising the mixer's amp limit), the two band gains and finally
 * the enable flag. applyPreset itself calls applyAmplitudes, and applyEnabled calls
 * applyDigitalGain, so those writes happen twice in applyAll. Changed preferences need a new
 * instance.
 */
package org.sellemex.controlapp.equalizer;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.util.Logger;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.legacy.FilePrefs;

public class LegacyEqualizer {
		
	public FilePrefs equalizerSettings;
	public int bassBoostAmplitude;
	public String bassBoostPreset;
	public int dynamicRangePercentage;
	public Boolean bassBoostEnabled;
	
	private Context context;	

	public LegacyEqualizer(Context context) {
		this.context = context;
		equalizerSettings = new FilePrefs("headphone_eq", this.context);
		bassBoostAmplitude = equalizerSettings.getInt("bass_boost_amplitude", 5);
		bassBoostPreset = equalizerSettings.getString("bass_boost_preset", "normal");
		dynamicRangePercentage = equalizerSettings.getInt("bass_boost_dynamic_range_percentage", 100);
		bassBoostEnabled = equalizerSettings.getBoolean("bass_boost_enabled", false);		
	}
	
	public void applyAmplitudes() {
		Logger.debug("Legacy EQ", "Apply amplitudes");
		// small_speakers cuts band 1 and boosts band 2 by the same amount (amplitude 5 writes -5
		// and 5); any other preset boosts only band 1 and zeroes band 2.
		if (bassBoostPreset.equals("small_speakers")) {
			App.hardwareInfo.writeInt("headphone_eq_b1_gain", -bassBoostAmplitude);
			App.hardwareInfo.writeInt("headphone_eq_b2_gain", bassBoostAmplitude);
		}
		else {
			App.hardwareInfo.writeInt("headphone_eq_b1_gain", bassBoostAmplitude);
			App.hardwareInfo.writeInt("headphone_eq_b2_gain", 0);
		}
	}
		
	public void applyPreset(String preset) {
		Logger.debug("Legacy EQ", "Apply preset");
		try {
			// The preset name becomes part of the asset path, so normal reads
			// eq_presets/bass_boost_normal.bands_values; a missing asset throws IOException, which
			// is printed and skips applyAmplitudes.
			InputStream inputStream = context.getAssets().open("eq_presets/bass_boost_"+preset+".bands_values");
			byte buffer[] = new byte[inputStream.available()];
			inputStream.read(buffer); 
			inputStream.close();
			App.hardwareInfo.writeString("headphone_eq_bands_values", new String(buffer));
			applyAmplitudes();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	public void applyDigitalGain() {
		Logger.debug("Legacy EQ", "Apply digital gain");
		Mixer mixer = AudioContext.getMixer();
		App.hardwareInfo.writeInt("digital_gain", computeDigitalGain());
		
		// The gain is recomputed here and converted to whole thousands, so -5000 raises the limit
		// by -5.
		mixer.increaseLimit(ControlId.HEADPHONE_AMP_LEVEL, computeDigitalGain()/1000);
	}
	
	public int computeDigitalGain() {
		// Zero when disabled. Otherwise the float result is cast to int, divided by 100 with
		// truncation toward zero, and then scaled by 1000: amplitude 5 and range 100 give -550,
		// then -5, then -5000; amplitude 0 gives -50, then 0.
		return !bassBoostEnabled ? 0 : (int) (-bassBoostAmplitude * dynamicRangePercentage - 50.0F) / 100 * 1000;
	}
	
	public void applyEnabled() {
		Logger.debug("Legacy EQ", "Apply enable/disable");
		applyDigitalGain();
		// The gain and limit are written before the enable flag.
		App.hardwareInfo.writeBoolean("headphone_eq", bassBoostEnabled);
	}
	
	public void applyAll() {
		Logger.debug("Legacy EQ", "Apply:");
		applyPreset(bassBoostPreset);
		applyDigitalGain();
		applyAmplitudes();
		applyEnabled();
	}
	
}
