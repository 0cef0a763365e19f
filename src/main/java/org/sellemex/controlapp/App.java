package org.sellemex.controlapp;

import app.engine.Engine;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import java.util.HashMap;

import org.sellemex.audio.AudioContext;
import org.sellemex.controlapp.devices.DeviceDetector;
import org.sellemex.controlapp.legacy.DeviceInfo;
import org.sellemex.controlapp.legacy.DeviceInfos;
import org.sellemex.controlapp.legacy.SysfsInterface;
import org.sellemex.controlapp.utils.ServiceUtils;
import org.sellemex.daemon.DaemonConnector;
import org.sellemex.daemon.DaemonException;
import org.sellemex.util.AppContext;
import org.sellemex.util.Logger;

/**
 * Holds process-wide static state that is filled in onCreate; other classes read these fields
 * directly.
 */
public class App extends Application {
	
	public static DeviceInfo driverInfo;
	public static DeviceInfos kernelInfo;
	public static SysfsInterface hardwareInfo;

	public static final String[] supportContacts = new String[] {
		"Support team <support@mail.example>"
	};
	
	public static boolean largeScreen;
	
	public static Boolean bootSettingsRestored = false;

	public static Boolean settingsFlag = false;
	public static boolean moduleStateChanged = false;
	
	public static Context appContext;
	
	// DEBUGGING
	
	public static HashMap debugInfo = new HashMap();
	

	private static DaemonConnector daemonConnector;
	
	/**
	 * Starts the daemon lazily. If the start fails the field stays null, so the next call tries
	 * again; isDaemonReady reports whether a connector exists.
	 */
	public static DaemonConnector getDaemon() {
		
		if (daemonConnector == null) {
		
			try {
				daemonConnector = DaemonConnector.start(appContext, "voodoo-sound");
			} catch (final DaemonException de) {
				de.printStackTrace();
			}
		
		}
		
		return daemonConnector;
		
	}
	
	public static void showBrokenInstallToast(final Context c) {

		if (Init.broken == true) {
			
			Toast.makeText(c, R.string.broken_install, Toast.LENGTH_LONG).show();
			
		}
		
	}
	
	public static void sendReport(final String info) {
		
		Engine.logEvent(info, debugInfo);
		// Each report sends the collected entries and then starts a fresh map, so the next report
		// carries only new entries.
		debugInfo = new HashMap();
		
	}
	
	private static boolean licensed;
	
	public static void setLicensed(final boolean b) {
		licensed = b;
	}
	
	public static boolean isDaemonReady() {
		return (daemonConnector != null);
	}
	
	public static boolean isLicensed() {
		return licensed;
	}
	
	public static String getLicenseKey() {
		
		// The key depends on licensed state, so Init.init must run before startSession.
		return isLicensed() ? "LICENSED_API_KEY_PLACEHOLDER" : "LITE_API_KEY_PLACEHOLDER";
		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Must be set first, because Init and Boot read appContext.
		appContext = getApplicationContext();
		
		Logger.init(appContext, "Voodoo Sound", false);
		Logger.info("App", "Application start");
		
		// Decides licensing and may set broken; the toast below shows only when broken is set.
		Init.init();
		
		// not necessary if Init worked fine
		showBrokenInstallToast(this);
		
		// init contexts
		AudioContext.setContext(appContext);
		DeviceDetector.detect();
		AppContext.setContext(appContext);
		
		// start sysfs once
        hardwareInfo = 	new SysfsInterface();
        kernelInfo = new DeviceInfos();
        driverInfo = new DeviceInfo();
        
        largeScreen = ServiceUtils.isLargeScreen();
        
        Engine.startSession(this, getLicenseKey());
        
        debugInfo.put("Fingerprint", Build.FINGERPRINT);
        
        debugInfo.put("Kernel", kernelInfo.kernelVersion);
        debugInfo.put("/proc/version", kernelInfo.readProcVersion());
        
        // Audio entries are added only when the driver was detected.
        if (driverInfo.isDetected) {
        	debugInfo.put("Audio Hardware", driverInfo.hardware);
        	debugInfo.put("Driver Version", driverInfo.soundVersion);
        }
        
        sendReport("App onCreate");
        
	}

}
