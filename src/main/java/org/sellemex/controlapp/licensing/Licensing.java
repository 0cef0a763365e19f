/*
 * Checks a stored license response for the companion package org.sellemex.controlappdonate.
 * SignedDataReceiver writes the response code, signed data and signature into the result store
 * under bar, baz and foo. checkLicense reads them back and passes them, with a built-in RSA public
 * key, to verify. verify checks the signature and then the parsed fields, comparing some response
 * codes with values from the native get function. Other helpers report whether a stored result
 * exists and whether the companion package is installed with a matching signature and version.
 */
package org.sellemex.controlapp.licensing;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.sellemex.util.Logger;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.Init;
import org.sellemex.controlapp.utils.AppException;
import org.sellemex.controlapp.utils.Base64;
import org.sellemex.controlapp.utils.EncryptedPreferences;
import org.sellemex.controlapp.utils.ValueObfuscator;

public class Licensing {
	static {
		// Runs when the class initializes; a missing library throws UnsatisfiedLinkError at that
		// point, before any method runs.
		System.loadLibrary("voodoo-sound");
	}
	// response code values are resolved by the native library
	private static native int get(int c);

	/**
	 * Nonce that verify expects; generateNonce returns a new value but does not assign it here.
	 * While this holds -3141592, verify skips the nonce comparison.
	 */
	public static int nonce = 0;

	public static int generateNonce() {
		return new SecureRandom().nextInt();
	}

	/**
	 * Decodes Base64 X.509-encoded bytes into an RSA key; a missing RSA provider becomes a
	 * RuntimeException, and bad Base64 or key bytes become an IllegalArgumentException.
	 */
	public static PublicKey decodePublicKey(String encodedPublicKey) {
		try {
			byte[] decodedKey = Base64.decode(encodedPublicKey);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (org.sellemex.controlapp.utils.AppException e) {
			Logger.error("Licensing", "Could not decode from Base64.");
			throw new IllegalArgumentException(e);
		} catch (InvalidKeySpecException e) {
			Logger.error("Licensing", "Invalid key specification.");
			throw new IllegalArgumentException(e);
		}
	}

	public static LicenseResult verify(PublicKey publicKey, int responseCode, String signedData, String signature) {
		LicenseResult result;
		// Codes matched through get give ERROR before any signature check.
		if (responseCode == get(4894) || responseCode == get(54118113)) {
			Logger.debug("Licensing", "Unable to contact Market server!");
			result = LicenseResult.ERROR;
		} else if (responseCode != 0 && responseCode != 1 && responseCode != 2) {
			result = LicenseResult.NOT_LICENSED;
		} else {
			Signature sig;
			try {
				// SHA1withRSA runs over the default-charset bytes of signedData. A signature that
				// fails to decode or verify, or an unusable key, gives ERROR, while a missing
				// algorithm or a SignatureException is rethrown unchecked.
				sig = Signature.getInstance("SHA1withRSA");
				sig.initVerify(publicKey);
				sig.update(signedData.getBytes());
				if (!sig.verify(Base64.decode(signature))) {
					logError();
					return LicenseResult.ERROR;
				}
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			} catch (InvalidKeyException e) {
				return LicenseResult.ERROR;
			} catch (SignatureException e) {
				throw new RuntimeException(e);
			} catch (org.sellemex.controlapp.utils.AppException e) {
				Logger.error("Licensing", "Could not Base64-decode signature.");
				logError();
				return LicenseResult.ERROR;
			}

			LicenseResponse response;
			try {
				response = LicenseResponse.parse(signedData);
			} catch (IllegalArgumentException e) {
				Logger.error("Licensing", "Could not parse response.");
				logError();
				return LicenseResult.ERROR;
			}
			// Ties the unsigned responseCode argument to the code inside the signed data.
			if (response.responseCode != responseCode) {
				Logger.error("Licensing", "Response codes don't match.");
				logError();
				return LicenseResult.ERROR;
			}

			if (response.nonce != nonce && nonce != -3141592) {
				Logger.error("Licensing", "Nonce doesn't match." + response.nonce + " " + nonce);
				logError();
				return LicenseResult.ERROR;
			}
			if (!response.packageName.equals("org.sellemex.controlappdonate")) {
				Logger.error("Licensing", "Package name doesn't match.");
				logError();
				return LicenseResult.ERROR;
			}
			// An unparseable version code stays 0 and fails the check below, because the companion
			// must be at version 101 or later.
			int donateVersionCode = 0;
			try {
				donateVersionCode = Integer.parseInt(response.versionCode);
			} catch (Exception e) {

			}
			if (donateVersionCode < 101) {
				Logger.error("Licensing", "Version codes don't match.");
				logError();
				return LicenseResult.ERROR;
			}
			if (TextUtils.isEmpty(response.userId)) {
				Logger.error("Licensing", "User identifier is empty.");
				logError();
				return LicenseResult.ERROR;
			}
			// Even with every check passed, only codes matched through get count as LICENSED, and
			// that path also sets Init.unrestricted to false; any other code of 0, 1 or 2 is
			// NOT_LICENSED.
			if (response.responseCode == get(48435476) || response.responseCode == get(135135)) {
				Init.unrestricted = false;
				result = LicenseResult.LICENSED;
			} else {
				result = LicenseResult.NOT_LICENSED;
			}
		}
		return result;
	}
	
	/**
	 * Fixed bytes that getResultStore passes, with the package name and getAndroidId, into the
	 * wrapper of the result preferences, so stored values can only be read back with the same
	 * three inputs.
	 */
	public static byte[] getObfuscationSalt() {
		return "heyhey 101".getBytes();
	}

	private static void logError() {
		Logger.error("Licensing", "Error !");
	}

	public static String getAndroidId() {
		Context c = App.appContext;
		// The empty-string concatenation turns a missing setting into the text null rather than a
		// null reference.
		return ""+Settings.System.getString(c.getContentResolver(), "android.provider.Settings.Secure");
	}

	/**
	 * Both SignedDataReceiver and checkLicense use this store over the private (mode 0) result
	 * preferences.
	 */
	public static org.sellemex.controlapp.utils.EncryptedPreferences getResultStore() {
		Context c = App.appContext;
		SharedPreferences sp = c.getSharedPreferences("result", 0);
		ValueObfuscator obfuscator = new ValueObfuscator(
				getObfuscationSalt(), c.getPackageName(), getAndroidId());
		return new org.sellemex.controlapp.utils.EncryptedPreferences(sp, obfuscator);
	}

	public static boolean isDonateSignatureMatch() {
		Context c = App.appContext;
		// True only when the platform reports both packages signed with the same certificates; a
		// missing companion package gives a non-match code.
		return c.getPackageManager().checkSignatures(c.getPackageName(), "org.sellemex.controlappdonate")  == PackageManager.SIGNATURE_MATCH;
	}

	public static boolean isDonateVersionValid() {
		PackageManager pm = App.appContext.getPackageManager();
		int donateVersionCode = 0;
		try {
			// A missing package throws, the version stays 0 and the check returns false.
			donateVersionCode = pm.getPackageInfo("org.sellemex.controlappdonate", PackageManager.GET_META_DATA).versionCode;
		} catch (Exception e) {

		}
		return donateVersionCode >= 101;
	}

	public static boolean hasStoredResult() {
		Context c = App.appContext;
		SharedPreferences sp = c.getSharedPreferences("result", 0);
		// Looks for the raw keys in the result preferences without reading or decoding their
		// values.
		return sp.contains("foo") && sp.contains("bar") && sp.contains("baz");
	}

	public static LicenseResult checkLicense() {
		EncryptedPreferences results = getResultStore();
		int overRideResponse = -1;
		try {
			// A missing code reads as 0, and a value that does not parse becomes -1.
			overRideResponse = Integer.parseInt(results.getString("bar", "0"));
		} catch (Exception e) {
			overRideResponse = -1;
		}
		String signedData = results.getString("baz", "");
		String signature = results.getString("foo", "");
		// With nothing stored, code 0 and two empty strings reach verify; the key is decoded again
		// on every call.
		return verify(decodePublicKey("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAkOEKrRihl2b41aJ9vwF7yzaat+QbGImxc3MIzd05hISvfMUAnwdi/JWugeKFeGEHuUBypSW/Cwc5TV3lN9myhB8/1+OwngOZZp3YtRwd2yQ7m4gUdof5F55hu9l+2RSeZE1JfiEcxekWMVvqrLEjJ6fw799b45FDM/sT2E50066jd2M6LtZMpfGfrsbsCMcQI/UKrO6YlNXuN31BSGXLaUB/RBb9Uk9LOPpGvLTSwlOz1te6G1nvNPgtIq/4CUlZhd5CG7YS5jwaBpxkvsXywndoUQm+4uowNJpOhEtdnrUhHxnGSxHfYek/nz6KVtc90SG3NoBN0g+heEs0FOVKewIDAQAB"), overRideResponse, signedData, signature);
	}
}
