package org.sellemex.controlapp.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import org.sellemex.controlapp.R;

/**
 * The status, categories and every control, each in its own fragment of the layout.
 */
public class ControlsScreen extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.controls_screen);
	}
}
