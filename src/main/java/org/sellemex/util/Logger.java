/*
 * Wraps android.util.Log so that each message carries a tag built from the init tag, the app
 * version code and a subtag given on each call. init should run first, because the first log call
 * reads the version code through the context that init stores.
 */
package org.sellemex.util;

import android.content.Context;
import android.util.Log;

public class Logger {
	
	private static String tag = null;
	private static String tagSuffix = null;
	private static Context logContext = null;
	
	/**
	 * Use it to set if we want verbose logs or not
	 */
	private static Boolean debugEnabled = true;

	/**
	 * Should be initialized once at application launch
	 * 
	 * @param context application context
	 * @param tag : log TAG
	 */
	public static void init(Context context, String tag, boolean debugMode) {
		Logger.tag = tag;
		Logger.logContext = context;
		Logger.debugEnabled = debugMode;
	}

	public static void info(String subTag, String message) {
		log(Log.INFO, subTag, message);
	}
	
	public static void debug(String subTag, String message) {
		log(Log.DEBUG, subTag, message);
	}
	
	public static void error(String subTag, String message) {
		log(Log.ERROR, subTag, message);
	}	
	
	/**
	 * Only verbose output checks debugEnabled; every other level always logs.
	 */
	public static void verbose(String subTag, String message) {
		if (debugEnabled)
			log(Log.VERBOSE, subTag, message);
	}
	
	public static void warn(String subTag, String message) {
		log(Log.WARN, subTag, message);
	}

	private static void log(int type, String subTag, String message) {
				
		// The suffix is built once and then reused. With tag App, version code 12 and subtag Net,
		// the final tag is "App #12 Net".
		if (tagSuffix == null)
			tagSuffix = " #" + AppVersion.getVersionCode(logContext) + " ";
		
		subTag = tag + tagSuffix + subTag;
		switch (type) {
		case Log.VERBOSE:
			Log.v(subTag, message);
			break;
		case Log.DEBUG:
			Log.d(subTag, message);
			break;
		case Log.INFO:
			Log.i(subTag, message);
			break;

		case Log.WARN:
			Log.w(subTag, message);
			break;

		case Log.ERROR:
			Log.e(subTag, message);
			break;

		// Levels not listed above are dropped without any output.
		default:
			break;
		}

	}
}
