package org.sellemex.controlapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.HostTest;
import org.sellemex.controlapp.R;
import org.sellemex.controlapp.licensing.Licensing;

public class LicenseInteractionTest extends HostTest {
	@Test
	public void aRefusedResultIsStoredAndNeverLicenses() {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
				.addAccount(new Account("someone@mail.example", "com.google"));
		LicenseInteraction screen = Robolectric.buildActivity(LicenseInteraction.class).setup().get();
		assertEquals("Primary:\n\nsomeone@mail.example\n", screen.accountsView.getText().toString());

		Intent query = shadowOf(screen.getApplication()).getBroadcastIntents().get(0);
		assertEquals("org.sellemex.controlappdonate.RUN_QUERY_LICENSE", query.getAction());
		assertEquals("org.sellemex.controlappdonate", query.getPackage());
		assertEquals(Licensing.nonce, query.getIntExtra("nonce", 0));

		String signedData = "561|" + Licensing.nonce + "|org.sellemex.controlappdonate|101|someone|1";
		screen.sendBroadcast(new Intent("org.sellemex.controlapp.SIGNED_DATA_RESULT")
				.putExtra("responseCode", 561).putExtra("signedData", signedData).putExtra("signature", "c2ln"));
		idle();
		assertEquals(signedData, Licensing.getResultStore().getString("baz", ""));
		assertFalse(screen.getSharedPreferences("result", 0).getString("baz", "").contains("someone"));
		assertEquals(screen.getString(R.string.result_license_check_invalid), screen.statusView.getText().toString());
		assertFalse(App.isLicensed());

		screen.findViewById(R.id.button_send_email_purchase).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String report = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(report.contains("Account list:\nPrimary:\n\nsomeone@mail.example\n"));
		assertTrue(report.contains("Checks completed:\nNot Licensed\n"));
	}
}
