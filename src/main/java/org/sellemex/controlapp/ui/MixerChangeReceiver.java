/*
 * On each mixer change broadcast, rebuilds the status fragment's views using the inflater and
 * container it saved in onCreateView. It then reposts the notification without ticker text.
 */
package org.sellemex.controlapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MixerChangeReceiver extends BroadcastReceiver {
	final StatusFragment statusFragment;

	MixerChangeReceiver(StatusFragment statusFragment) {
		this.statusFragment  = statusFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		statusFragment.populateStatus(statusFragment.layoutInflater, statusFragment.container);
		NotificationHelper.postNotification(false);
	}
}
