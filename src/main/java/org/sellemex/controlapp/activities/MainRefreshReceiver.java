package org.sellemex.controlapp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receiver that calls update() on Main whenever a broadcast arrives.
 */
class MainRefreshReceiver extends BroadcastReceiver {
    final Main main;

    MainRefreshReceiver(Main main) {
        this.main = main;
    }

    /**
     * The intent's content is ignored; every broadcast triggers a full refresh.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        main.update();
    }
}
