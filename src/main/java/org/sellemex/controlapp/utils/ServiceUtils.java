package org.sellemex.controlapp.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Process;

import org.sellemex.audio.AudioContext;
import org.sellemex.controlapp.App;
import org.sellemex.controlapp.R;

/**
 * Common Android services utilities.
 *
 */
public class ServiceUtils {
	/**
	 * Checks if the passed service is running.
	 *
	 * @param context Application context
	 * @param service Service class to check
	 * @return true if running, false otherwise
	 */
	public static Boolean isServiceRunning(Context context, Class service) {

		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so none is cut off from the list.
		for (RunningServiceInfo serviceInfo : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			// Matches on the fully qualified class name only.
			if (service.getName().equals(serviceInfo.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks if screen is at least large size.
	 *
	 * @return true if large or extra large, false otherwise
	 */
	public static boolean isLargeScreen() {

		// screenLayout packs several fields, and the mask keeps only the size bits.
		int size = App.appContext.getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;

		return size == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
				size == Configuration.SCREENLAYOUT_SIZE_LARGE;

	}

	/**
	 * Kills ControlApp.
	 */
	public static void killProcess() {
		// Ends this app's own process at once, and no lifecycle callbacks run.
		Process.killProcess(Process.myPid());
	}

	/**
	 * Starts passed service if is not already running.
	 * @param context Application context
	 * @param serviceClass Service class to start
	 */
	public static void startServiceIfStopped(Context context, Class serviceClass) {
		// Checking first means a running instance does not get onStartCommand called again.
		if (!isServiceRunning(context, serviceClass)) {
			Intent serviceIntent = new Intent(context, serviceClass);
			context.startService(serviceIntent);
		}
	}

	/**
	 * Gets the application name (plus or regular depending on license),
	 * its version and the device name.
	 *
	 * @return The name of the application
	 */
	public static String getAppVersionName() {
		Context context = App.appContext;
		// The name depends on App.isLicensed() at the moment of the call.
		String version = context.getString(App.isLicensed() ? R.string.app_name_plus : R.string.app_name);
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// The result is the name, a space, versionName, then " - " and the device name. If the
			// package lookup fails, the version is left out but the device name is still added.
			version += " " + pinfo.versionName;
		} catch ( Exception e ) {}

		version += " - "+ AudioContext.getDevice().name;

		return version;

	}

	/**
	 * Stops passed service if is running.
	 * @param context Application context
	 * @param serviceClass Service class to stop
	 */
	public static void stopServiceIfRunning(Context context, Class serviceClass) {
		// Uses the same check-first pattern as startServiceIfStopped.
		if (isServiceRunning(context, serviceClass)) {
			Intent serviceIntent = new Intent(context, serviceClass);
			context.stopService(serviceIntent);
		}
	}

}
