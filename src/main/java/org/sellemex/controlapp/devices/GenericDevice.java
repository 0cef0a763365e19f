/*
 * Default audio settings, also used when no specific device matches. The constructor fills
 * headphone amp levels per output mode. getEngine lazily creates a single HeadphoneAmpControl.
 * onReset raises the mixer's amp limit when the hardware equalizer flag and the stored bass boost
 * setting are both on.
 */
package org.sellemex.controlapp.devices;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.ControlId;
import org.sellemex.audio.Mixer;
import org.sellemex.audio.AbstractControlSource;
import org.sellemex.audio.settings.AbstractAudioSettings;
import org.sellemex.audio.settings.OutputMode;
import org.sellemex.audio.sysfs.HeadphoneAmpControl;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.legacy.FilePrefs;
import org.sellemex.controlapp.equalizer.LegacyEqualizer;

public class GenericDevice extends AbstractAudioSettings {	
			
	public GenericDevice() {
		name = "Generic Voodoo Sound device";
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.DEFAULT, 47);
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.SAFE, 27);
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.LINE_OUT_BEST, 59);
		setValue(ControlId.HEADPHONE_AMP_LEVEL, OutputMode.MAX, 62);
		
		detectMiuiRom();		
	}
	
	@Override
	public AbstractControlSource getEngine() {	
		// The engine is created on first request and the same instance is returned afterwards.
		if (engine == null) {
			engine = new HeadphoneAmpControl();
		}		
		return engine;
	}
	
	@Override
	public void onReset()	{		
		Mixer mixer = AudioContext.getMixer();
		FilePrefs equalizerSettings = new FilePrefs("headphone_eq", App.appContext);
						
		if (App.hardwareInfo.readBoolean("headphone_eq")) {
			if (equalizerSettings.getBoolean("bass_boost_enabled", false)) {
				LegacyEqualizer eq = new LegacyEqualizer(App.appContext);	
				// computeDigitalGain is zero or negative for non-negative settings, so this passes
				// whole thousands of gain; for example, amplitude 5 with range 100 gives -5000 /
				// 1000 = -5.
				mixer.increaseLimit(ControlId.HEADPHONE_AMP_LEVEL, eq.computeDigitalGain()/1000);
			}
		}
	}	
}
