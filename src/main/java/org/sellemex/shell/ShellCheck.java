package org.sellemex.shell;

import java.util.ArrayList;

import org.sellemex.util.CompatibilityCheck;
import org.sellemex.util.ResultCallback;
import org.sellemex.util.Shell;

public class ShellCheck extends CompatibilityCheck {
	
	/**
	 * Passes only when the shell prints exactly one line equal to the echoed token; any extra or
	 * missing output fails the check.
	 */
	final boolean runEchoTest() {
		final String test = "OKAY";
		final ArrayList<String> result = Shell.runShell("echo " + test, true);
		
		boolean checkOk = (result.size() == 1 && result.get(0).equals(test));
		setCompatible(checkOk);
		return checkOk;
	}
	
	@Override
	public void reportTo(final ResultCallback callback) {
		// The echo runs on a background task, and the callback is invoked later on the UI thread.
		new ShellCheckTask(this).execute(callback);
	}
	
}
