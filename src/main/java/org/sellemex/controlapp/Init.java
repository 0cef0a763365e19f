package org.sellemex.controlapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;

import org.sellemex.audio.sysfs.SysfsFiles;
import org.sellemex.controlapp.devices.DeviceLists;
import org.sellemex.controlapp.digests.DigestTable;
import org.sellemex.controlapp.legacy.SysfsInterface;
import org.sellemex.controlapp.licensing.LicenseResult;
import org.sellemex.controlapp.licensing.Licensing;
import org.sellemex.controlapp.utils.NotificationUtils;
import org.sellemex.controlapp.utils.ServiceUtils;
import org.sellemex.util.Accounts;
import org.sellemex.util.Digest;
import org.sellemex.util.DigestAlgorithm;
import org.sellemex.util.Logger;
import org.sellemex.util.SignatureCheck;

/**
 * Loads the native library, sets up the hardware tables and decides the licensing state. broken is
 * set when the signature check fails or the library cannot load.
 */
public class Init {
	
	private static native boolean aSetup(String key, Class digestTable);

	private static native void hardwareInit(Context c, Class sysfsTable, Class alsaHandles, Class deviceLists);
	
	public static boolean broken = false;
	
	public static boolean unrestricted = true;

	public static final String deviceName = Build.BRAND + " " + Build.MODEL + " (" + Build.DEVICE + ")";
	private static ArrayList<String> checksums = new ArrayList<String>();
	
	public static void init() {
		
		final Context c = App.appContext;
		
		if (SignatureCheck.isTrustedSignature(c)) {
			
			try {
				
				// The native methods need this library. An Error from loading or linking lands in
				// the catch and marks the install broken.
				System.loadLibrary("voodoo-sound");
				
				// Licensing starts off, and any account whose hash aSetup accepts turns it on.
				App.setLicensed(false);
				
				hardwareInit(c, SysfsInterface.class, SysfsFiles.class, DeviceLists.class);
				
				for(String s : Accounts.getAccountNames(App.appContext)){
					 
					// Only the SHA-256 of each account name reaches native code.
					String result = Digest.hash(DigestAlgorithm.SHA256, s);
					
					if (aSetup(result, DigestTable.class)) {
						App.setLicensed(true);
						unrestricted = false;
					}
				}
				
				boolean donate_installed = false;
				
				if (!App.isLicensed()) {
					donate_installed = Licensing.isDonateSignatureMatch();
				}
				
				// The donate path runs only when no account licensed the app and the donate
				// signature matches.
				if(!App.isLicensed() && donate_installed) {
					
					if(Licensing.isDonateVersionValid()) {
						
						if(Licensing.hasStoredResult()) {
							
							Licensing.nonce= -3141592; // Magic Number
							
							if(Licensing.checkLicense() == LicenseResult.LICENSED) {
								
								unrestricted = false;
								App.setLicensed(true);
								
							}
							
						}
						
					} else {
					
						final Intent intent = new Intent(Intent .ACTION_VIEW);
						intent.setData(Uri.parse("https://market.android.com/details?id="+c.getPackageName()+"donate"));
						NotificationUtils.showNotification(c, R.string.wrong_app, intent);
						// The process ends here, so nothing after this point runs.
						ServiceUtils.killProcess();
					
					}
				
				} else if (!donate_installed) {

					// Without a donate signature match, unrestricted is cleared whether or not a
					// license was found.
					unrestricted = false;

				}
				
			} catch (Error e) {

				broken = true;

				Logger.error("Init", "Broken installation: unable to load native library");
			
			}
			
		} else {

			broken = true;
			
		}
		
	}

}
