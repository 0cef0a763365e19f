/*
 * Small pop-up that sets the headphone amplifier level through the shared Mixer. A seek bar spans
 * the control's range, and each progress change is written to the mixer and relabelled. The volume
 * keys walk a combined scale: raising fills the music stream first and then the amplifier,
 * lowering drains the amplifier first. Finishing a drag, or a touch no view consumes, closes the
 * pop-up, and a mixer without the control gets a toast and closes at once.
 */
package org.sellemex.controlapp.activities;

import static org.sellemex.audio.ControlId.HEADPHONE_AMP_LEVEL;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.engine.Engine;

import org.sellemex.audio.AudioContext;
import org.sellemex.audio.Mixer;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.Init;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.legacy.FilePrefs;
import org.sellemex.controlapp.ui.NotificationHelper;
import org.sellemex.controlapp.volumes.VolumeChangeReceiver;

public class HeadphoneAmpSlider extends Activity implements SeekBar.OnSeekBarChangeListener {
	private Mixer amp;
	private SeekBar levelBar;
	private TextView levelLabel;
	private AudioManager audioManager;
	
	/**
	 * finish() only schedules the close, so onCreate returns after this.
	 */
	private void showUnsupported() {
		Toast toast = Toast.makeText(getApplicationContext(), "Headphone amplifier controls "
                + "are not supported by this Kernel, " +
                "please run Voodoo Control App for more details", Toast.LENGTH_LONG);
        toast.show();
        finish();
	}
		
	private void updateLevelLabel() {
        levelLabel.setText("Analog Gain: " + amp.getVolumeText(HEADPHONE_AMP_LEVEL));
    }

	private boolean isMaxVolume()
	{
		// True only at the music stream's top step, the point where volume up switches over to the
		// amplifier.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Engine.prepare();
		amp = AudioContext.getMixer();
		// Without the control nothing below is set up, so audioManager and the views stay null.
		if (!amp.hasControl(HEADPHONE_AMP_LEVEL)) {
			showUnsupported();
			return;
		}
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		setContentView(R.layout.headphone_amp_slider);
		
		levelLabel = (TextView)findViewById(R.id.level);
		
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(android.R.style.Animation_Toast);
        
		levelBar = (SeekBar)findViewById(R.id.seek);
		// The max must be set before setProgress, since a seek bar clamps progress to its current
		// max.
		levelBar.setMax(amp.getEffectiveMax(HEADPHONE_AMP_LEVEL));
		levelBar.setOnSeekBarChangeListener(this);
		levelBar.setProgress(amp.getVolume(HEADPHONE_AMP_LEVEL));
        // The secondary progress stays at the opening level, marking it while the thumb moves.
        levelBar.setSecondaryProgress(amp.getVolume(HEADPHONE_AMP_LEVEL));
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB )
        {
        	levelBar.setThumb(null);
        }
        
        updateLevelLabel();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// Suppresses VolumeChangeReceiver while the keys drive the volume here; onStop turns it
		// back on.
		VolumeChangeReceiver.ignoreEvents = true;
		
        switch( keyCode )
        {
        case KeyEvent.KEYCODE_VOLUME_UP:
        	// At the top of the music stream one step goes to the amplifier unless it is already
        	// at its max, in which case the key does nothing but is still consumed.
        	if( isMaxVolume() )
        	{
        		if( ! amp.isMax( HEADPHONE_AMP_LEVEL ) )
        		{
        			// setProgress triggers onProgressChanged, which writes the new level to the
        			// mixer and updates the label.
        			levelBar.setProgress(amp.getVolume( HEADPHONE_AMP_LEVEL ) + 1);
        		}
        	} else {
        		audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, AudioManager.FLAG_SHOW_UI );
        	}
    		break;
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        	// Only once the amplifier is at its minimum does the music stream step down.
        	if( ! amp.isMin( HEADPHONE_AMP_LEVEL ) )
    		{
    			levelBar.setProgress(amp.getVolume( HEADPHONE_AMP_LEVEL ) - 1);
    		} else {
        		audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, AudioManager.FLAG_SHOW_UI );
        	}
    		break;
        default:
            handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }
    
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		amp.setVolume( HEADPHONE_AMP_LEVEL, progress );
		updateLevelLabel();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (Init.unrestricted) {
			startActivity(new Intent(this, LicenseInteraction.class));
			finish();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Engine.startSession(this, App.getLicenseKey());
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		amp.setInitialized(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		VolumeChangeReceiver.ignoreEvents = false;
		Engine.endSession(this);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The mixer's initialized flag is cleared for the length of a drag; on release it is set
		// again and the final level rewritten before the pop-up closes.
		amp.setInitialized(true);
		amp.setVolume( HEADPHONE_AMP_LEVEL, seekBar.getProgress() );
		// The notification is refreshed only when the volume manager service setting is stored as
		// true.
		if (new FilePrefs("volume_settings", getApplicationContext()).getBoolean("volume_manager_service", false)) {
    		// Update notification if necessary
    		NotificationHelper.postNotification(true);
    	}
		finish();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
	    this.finish();
	    return super.onTouchEvent(event);
	}
	
}
