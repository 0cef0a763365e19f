package org.sellemex.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class Shell {

	/**
	 * Run a shell command
	 * @return Whatever the shell command returned as text, if anything
	 */
	static public ArrayList<String> runShell(String command) {
		return runShell(command, false);
	}
	
	/**
	 * Run a shell command
	 * @param as_root The command will be executed as root
	 * @return Whatever the shell command returned as text, if anything
	 */
	static public ArrayList<String> runShell(String command, boolean as_root) {
		return runShell (new String[] { command }, as_root);
	}
	
	static public ArrayList<String> runShellCommands(String shell, String[] commands) {

		ArrayList<String> outputLines = new ArrayList<String>();
		Process process = null;

		try {
			// The shell starts with no arguments; commands are fed through its stdin.
			process = Runtime.getRuntime().exec(shell);
			
			BufferedOutputStream ostream = new BufferedOutputStream(process
					.getOutputStream());
			BufferedReader istream = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			

			for (String command : commands) {
				// Each command is newline-terminated, so the shell runs them one per line in
				// order.
				ostream.write((command + "\n").getBytes());
			}
			// end command
			ostream.write("exit\n".getBytes());
			// Flush before reading, or buffered commands and the exit may never reach the shell,
			// and the read would block.
			ostream.flush();
			
			// Output is read while the shell runs, so it never blocks on a full pipe. Stderr is
			// not captured.
			String line = null;
			while ((line = istream.readLine()) != null) {
				outputLines.add(line);
			}

			process.waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
			Thread.currentThread().interrupt();
		} finally {
			if (process != null)
				process.destroy();
		}

		// On failure the error is printed and whatever lines were collected (possibly none) are
		// returned.
		return outputLines;

	}
	
	/**
	 * Run a series of shell commands
	 * @param as_root The commands will be executed as root
	 * @return Whatever the shell commands returned as text, if anything
	 */
	static public ArrayList<String> runShell(String[] commands, boolean as_root) {
		// With as_root, "su" is resolved from the PATH.
		String shell = as_root ? "su" :"/system/bin/sh";
		return runShellCommands(shell, commands);
	}
}
