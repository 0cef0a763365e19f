/*
 * Helps the user sort out licensing. On create it either shows success if the app is already
 * licensed or starts a query by broadcasting a fresh nonce to a receiver in a separate package.
 * Replies arrive through a LicenseCheckReceiver registered for the UI update action, which is
 * unregistered in onDestroy. onResume rebuilds the account list that the purchase report email
 * includes alongside checksLog.
 */
package org.sellemex.controlapp.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.sellemex.util.Logger;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.Init;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.licensing.Licensing;
import org.sellemex.controlapp.utils.ServiceUtils;

public class LicenseInteraction extends Activity implements View.OnClickListener {

	LicenseCheckReceiver receiver;
	TextView statusView;
	TextView accountsView;

	/**
	 * Rebuilt on every onResume, which runs before the user can press the email button.
	 */
	String accountList;

	String checksLog = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_send_email_purchase:
			Intent email = new Intent(android.content.Intent.ACTION_SEND);

			// Recipient
			String recipient[] = App.supportContacts;
			email.putExtra(android.content.Intent.EXTRA_EMAIL, recipient);
			String title = Init.deviceName + " Voodoo Sound purchase report";
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
			String text = getString(R.string.purchase_contact_email_template);
			// The order, account and status headings are followed by empty lines for the user to
			// fill in.
			text += "\nOrder number:\n\n";
			text += "\nWhich account I purchased the app with:\n\n";
			text += "\nStatus:";
			text += "\nAccount list:\n" + accountList;
			text += "\nChecks completed:\n" + checksLog;
			text += "\n\n-- \n";
			text += "  Version: " + ServiceUtils.getAppVersionName();
			email.putExtra(android.content.Intent.EXTRA_TEXT, text);
			email.setType("text/plain");

			Intent chooser = Intent.createChooser(email, "Contact developer");
			// Starts the chooser in a new task.
			chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(chooser);
			break;
		case R.id.check_license:
			startLicenseCheck();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("LicenseInteraction","onCreate");

		setContentView(R.layout.license_interaction);

		findViewById(R.id.check_license).setOnClickListener(this);
		findViewById(R.id.button_send_email_purchase).setOnClickListener(this);

		statusView = (TextView) findViewById(R.id.license_check_status);
		accountsView = (TextView) findViewById(R.id.accounts);

		receiver = new LicenseCheckReceiver(this);
		IntentFilter filter = new IntentFilter(
				"UI_UPDATE_RECEIVED_LICENSE_RESULT");
		// Registered before any license check starts, so a reply cannot arrive with no receiver
		// listening.
		registerReceiver(receiver, filter);

		if (App.isLicensed()) {
			findViewById(R.id.check_license).setEnabled(false);
			statusView.setText(R.string.result_license_check_ok);
		} else {
			startLicenseCheck();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Stores the new nonce in Licensing.nonce and sends the same value with the query. Each call
	 * replaces the stored nonce.
	 */
	private void startLicenseCheck() {
		statusView.setText(R.string.result_license_check_running);

		int nonce = Licensing.generateNonce();
		Licensing.nonce = nonce;
		Intent i = new Intent();
		i.setAction("org.sellemex.controlappdonate.RUN_QUERY_LICENSE");
		i.putExtra("nonce", nonce);
		i.setPackage("org.sellemex.controlappdonate");
		// An explicit package and component, so only that one receiver gets the broadcast.
		i.setComponent(new ComponentName("org.sellemex.controlappdonate",
				"org.sellemex.controlappdonate.ipc.QueryReceiver"));
		sendBroadcast(i);

	}

	@Override
	protected void onResume() {
		AccountManager am = AccountManager.get(this);
		Account[] accounts = am.getAccountsByType("com.google");

		accountList = "";
		// For accounts A, B and C this yields "Primary:" with A, then "Additional accounts:" with
		// B and C. With no accounts the list stays empty.
		for (int i = 0; i < accounts.length; i++) {
			if (i == 0) {
				accountList += "Primary:\n\n";
			}
			if (i == 1) {
				accountList += "\nAdditional accounts:\n\n";
			}

			accountList += accounts[i].name + "\n";
		}

		accountsView.setText(accountList);
		accountsView.setGravity(Gravity.CENTER_HORIZONTAL);

		super.onResume();
	}
}
