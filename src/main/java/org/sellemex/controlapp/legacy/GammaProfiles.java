/*
 * Loads a gamma table asset chosen by profile number and writes it to the hardware "gamma_table"
 * entry when that entry is supported. It then records the number in the "color_settings"
 * preferences, which getActiveProfile reads back.
 */
package org.sellemex.controlapp.legacy;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

import org.sellemex.controlapp.App;

public class GammaProfiles {

	SharedPreferences prefs;

	public int getActiveProfile(Context c) {
		prefs = c.getSharedPreferences("color_settings", Context.MODE_PRIVATE);
		// The profile is stored as a string, so it is parsed here. It is 0 when none was saved.
		return Integer.parseInt(prefs.getString("active_profile", "0"));
	}

	public void setProfile(Context c, int newProfile) {
		String gammaName = "";
		switch (newProfile) {
		case 0:
			gammaName = "Original";
			break;
		case 1:
			gammaName = "Voodoo profile v1";
			break;
		}
		try {
			InputStream pStream = c.getAssets().open(
					"gamma_tables/" + gammaName);
			byte[] buffer = new byte[pStream.available()];
			pStream.read(buffer);
			pStream.close();
			String newGammaTable = new String(buffer);
			if (App.hardwareInfo.isSupported("gamma_table")) {
				App.hardwareInfo.writeString("gamma_table", newGammaTable);
			}
			// The preference is saved only after the asset was read. An IOException is rethrown
			// unchecked before this point, so the previously recorded profile stays.
			prefs = c.getSharedPreferences("color_settings",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("active_profile", "" + newProfile);
			prefsEditor.commit();

		} catch (final IOException e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Indexes 0 and 1 correspond to profile numbers 0 and 1 in setProfile.
	 */
	public String[] getProfileNames() {
		return new String[] { "Original <2.3.3\nrating: 3/10",
				"Voodoo profile v1 <2.3.3\nrating: 5/10" };
	}

}
