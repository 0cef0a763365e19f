/*
 * Runs a license check each time a broadcast arrives and reports the result on a
 * LicenseInteraction screen. A licensed result marks the app licensed, shows a toast, opens Main
 * and closes the screen. The other two results append a line to checksLog and show a status
 * message, leaving the screen open.
 */
package org.sellemex.controlapp.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.sellemex.controlapp.App;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.licensing.Licensing;

/**
 * Receiver for the license check results.
 */
class LicenseCheckReceiver extends BroadcastReceiver {
    final LicenseInteraction interaction;

    LicenseCheckReceiver(LicenseInteraction interaction) {
        this.interaction = interaction;
    }

    @Override
    public void onReceive(Context arg0, Intent arg1) {
        // A result outside these three cases changes nothing.
        switch (Licensing.checkLicense()) {
            case LICENSED:
                App.setLicensed(true);
                interaction.statusView.setText(R.string.result_license_check_ok);
                Toast.makeText(interaction.getApplicationContext(), R.string.result_license_check_ok, Toast.LENGTH_LONG).show();
                interaction.startActivity(new Intent(arg0, Main.class));
                // Closing the screen after starting Main keeps Back in Main from returning to it.
                interaction.finish();
                break;
            case NOT_LICENSED:
                interaction.checksLog += "Not Licensed\n";
                interaction.statusView.setText(R.string.result_license_check_invalid);
                break;
            case ERROR:
                interaction.checksLog += "Error\n";
                interaction.statusView.setText(R.string.result_license_check_error);
                break;
        }

    }
}
