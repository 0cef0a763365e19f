/*
 * Loads this app's version code and name from PackageManager once and keeps them in static fields,
 * so later calls reuse the cached values instead of looking them up again.
 */
package org.sellemex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersion {

	private static Integer versionCode = null;
	private static String versionName = null;

	
	static public int getVersionCode(Context context) {		
		loadVersionInfo(context);
		return versionCode;			
	}

	public static void loadVersionInfo(Context context) {
		
		if (versionCode == null || versionName == null) {			
			String version = "undefined";
			int versionCode = 0;
			try {
				PackageInfo pInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(),
						PackageManager.GET_META_DATA);
				versionCode = pInfo.versionCode;
				version = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// If the package lookup fails, 0 and "undefined" are still cached, so the lookup is
			// never retried. The local versionCode hides the field, which is why the assignment
			// names the class.
			AppVersion.versionCode = versionCode;
			AppVersion.versionName = version;
		}
	}
}
