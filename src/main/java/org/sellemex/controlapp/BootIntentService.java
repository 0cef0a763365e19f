package org.sellemex.controlapp;

import android.app.IntentService;
import android.content.Intent;

public class BootIntentService extends IntentService {

	public BootIntentService() {
		super("BootIntentService");
	}

	@Override
	protected void onHandleIntent(final Intent intent) {

		// Runs on the service's worker thread, and a new Boot is built for each intent.
		final Boot boot = new Boot();
		
		boot.restoreSettings();
		
	}
	
}
