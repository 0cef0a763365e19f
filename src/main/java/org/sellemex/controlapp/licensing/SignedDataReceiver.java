/*
 * Receives a broadcast carrying a license response and stores its code, signed data and signature
 * in the Licensing result store under bar, baz and foo. It then broadcasts
 * UI_UPDATE_RECEIVED_LICENSE_RESULT, and checkLicense later reads the stored values back.
 */
package org.sellemex.controlapp.licensing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.sellemex.util.Logger;
import org.sellemex.controlapp.utils.EncryptedPreferences;

public class SignedDataReceiver extends BroadcastReceiver { 
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("SignedDataReceiver", "Received data");
		// An intent with no action makes getAction return null, so this call throws.
		if (intent.getAction().equals("org.sellemex.controlapp.SIGNED_DATA_RESULT")) {
			// A missing code is stored as -1.
			int responseCode = intent.getIntExtra("responseCode", -1);
			String signedData = intent.getStringExtra("signedData");
            String signature = intent.getStringExtra("signature");
            EncryptedPreferences res = Licensing.getResultStore();            
            res.putString("bar", responseCode+"");
            res.putString("baz", signedData);
            res.putString("foo", signature);
            // Committed before the update broadcast is sent.
            res.commit();
			context.sendBroadcast(new Intent("UI_UPDATE_RECEIVED_LICENSE_RESULT"));			
		}
	}
    
}
