package org.sellemex.daemon;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.sellemex.util.Shell;

/**
 * Talks to a native daemon over a local socket: one command is written, then the reply lines are
 * read back.
 */
public class DaemonConnector {
	
	private Context context;
	private String daemonName;
	
	private LocalSocket socket;
	
	private OutputStream outputStream;
	private InputStream inputStream;
	private BufferedReader reader;
	
	public DaemonConnector(final Context context, final String daemonName) {
		this.daemonName = daemonName;
		this.context = context;
	}
	
	/**
	 * Connects, launching the daemon if needed, and checks its version. On a mismatch it tells the
	 * running daemon to quit and reconnects once; a second mismatch throws.
	 */
	public static DaemonConnector start(final Context context, final String daemonName) throws DaemonException {
		
		final DaemonConnector connector = new DaemonConnector(context, daemonName);
		connector.connect();

		Log.d("Voodoo Daemon Connector", "Daemon version: " + connector.getVersion());

		if (connector.getVersion() != Constants.DAEMON_VERSION) {
			// Daemon is not running or running the wrong version
			Log.i("Voodoo Daemon Connector", "Wrong version, restarting");

			// quit closes the streams, so connect must run again before the next getVersion.
			connector.quit();
			
			// retry
			connector.connect();
		}
		
		// second check
		if (connector.getVersion() != Constants.DAEMON_VERSION) {
			throw DaemonException.wrongVersion(connector.getVersion());
		}

		return connector;
	
	}
	
	/**
	 * Used both for the socket receive buffer and for the reader buffer.
	 */
	private static final int BUFFER_SIZE = 10240;
	
	private void setupStreams(final LocalSocket localSocket) throws IOException {
		
		localSocket.setReceiveBufferSize(BUFFER_SIZE);
		outputStream = localSocket.getOutputStream();
		inputStream = localSocket.getInputStream();
		
		reader = new BufferedReader(new InputStreamReader(inputStream), BUFFER_SIZE);
		
	}
	
	
	
	/**
	 * Writes the raw resource to app-private storage after undoing its XOR encoding. I/O errors
	 * are only printed, so a failed install shows up later as a missing socket.
	 */
	private void installDaemon() {
		
		final BufferedInputStream in = new BufferedInputStream(context.getResources().openRawResource(DaemonResources.daemon));

		try {
			
			// available() is taken as the whole resource size, and one read fills the buffer.
			final byte[] buffer = new byte[in.available()];
			in.read(buffer);
			
			// the bundled binary is stored XOR-encoded
            for (int i=0; i<buffer.length; i++) {
                byte temp = buffer[i];
                // Each byte is XORed with the key character at i modulo the key length and with
                // 0xea; the same step applied twice gives back the input.
                temp = (byte) (temp ^ "voodoo-daemonquitversion".charAt(i % "voodoo-daemonquitversion".length()) ^ 0xea);
                buffer[i] = temp;
            }
			
		    try {
		        
		    	final FileOutputStream fout = context.openFileOutput(Constants.DAEMON_NAME, Context.MODE_PRIVATE);
		    	
		        fout.write(buffer);
		        fout.close();
		        
		    } catch (FileNotFoundException e) {
		    	e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Installs the binary, makes it owner-only executable, and runs it with the socket name and
	 * this app's UID. The binary is deleted only after the socket appears.
	 */
	private void launchDaemon() throws DaemonException {
		
		Log.d("Voodoo Daemon Connector", "Start Daemon");
		
		// install daemon
		installDaemon();

		// set permission
		final String binPath = context.getFilesDir() + "/" + Constants.DAEMON_NAME;
		
		Shell.runShell("/system/bin/chmod 700 " + binPath);
		
		// run daemon
		Shell.runShell(binPath + " " + daemonName + " " + android.os.Process.myUid(), true);
		
		// The socket file is the only sign that the daemon started. When this throws, the binary
		// is left on disk.
		if (!socketExists()) {
			throw DaemonException.unableToStart();
		}

		// delete daemon
		new File(binPath).delete();
		
	}
	
	private LocalSocketAddress getSocketAddress() {
		// The RESERVED namespace resolves to /dev/socket/<name>, the same path that socketExists
		// checks.
		return new LocalSocketAddress(daemonName, LocalSocketAddress.Namespace.RESERVED);
	}
	
	private boolean socketExists() {
		return new File("/dev/socket/" + daemonName).exists();
	}
	
	/**
	 * Up to five attempts, and a failed connect relaunches the daemon before the next try. If no
	 * attempt succeeds, socket and streams stay unset and nothing is thrown.
	 */
	private void connect() throws DaemonException {
		
		final LocalSocket localSocket = new LocalSocket();
		
		for (int i = 0; i < 5; i++) {
			
			if (!socketExists()) {
				launchDaemon();
			}

			try {
				
				localSocket.connect(getSocketAddress());

			} catch (final IOException e) {
				
				if (i < 5) {
					
					e.printStackTrace();
					
					Log.w("Voodoo Daemon Connector", "Problem during connection to daemon, retrying");
					
					launchDaemon();
					
				} else {
					
					Log.e("Voodoo Daemon Connector", "Unable to start + connect to daemon");
					
				}
				
				continue;
			
			}
			
			break;
			
		}
		
		// Streams and socket are assigned only after a successful connect.
		if (localSocket.isConnected()) {
		
			try {
			
				setupStreams(localSocket);
				socket = localSocket;
			
			} catch (final IOException e) {
				e.printStackTrace();
				throw DaemonException.unableToStart();
			}
		
		}

	}

	
	/*
	 * COMMANDS
	 */
	

	public String sendCommand(final String command) {
		
		// The command is sent as given, with nothing appended.
		final byte[] sendBuffer = command.getBytes();
		
		String returnString = "";
		
		// The reply is one line, or, if more is already buffered, every available line each
		// followed by a newline. The method returns "" on an I/O error.
		try {
		
			outputStream.write(sendBuffer);

			// read result
			String result = reader.readLine();
			
			// continue reading while more data is available
			if (reader.ready()) {
				
				final StringBuilder sb = new StringBuilder();
				
				sb.append(result + "\n");
				result = "";
				
				while (reader.ready()) {
					sb.append(reader.readLine());
					sb.append("\n");
				}
				
				returnString = sb.toString();
				
			} else {
				returnString = result;
			}
			
		} catch (final IOException e) {
			e.printStackTrace();
		}
		
		return returnString;
		
	}
	
	public String sendCommandWithArgs(final String command, final String args) {
		
		// args is appended with no separator, so the caller supplies any space.
		String fullCommand = command + args;
        
        return sendCommand(fullCommand);
		
	}

	
	/*
	 * METHODS
	 */

	
	public void quit() {
		
		// The daemon is told to quit before the local side closes.
		sendCommand("quit");
		close();
		
	}

	

	/**
	 * Returns -1 when the reply is not a number, including an empty reply after an I/O error.
	 */
	public int getVersion() {
		
		final String result = sendCommand("version");
		int i = -1;
		
		try {
			i = Integer.parseInt(result);
		} catch (final Exception e) { }
		
		return i;
		
	}
	
	
	/*
	 * COMPONENT SHUTDOWN
	 */
	
	public void close() {
		
		// Fields are nulled in order. An exception stops the sequence and leaves the later fields
		// set.
		try {
			reader.close();
			reader = null;
			outputStream.close();
			outputStream = null;
			inputStream.close();
			inputStream = null;
			socket.close();
			socket = null;
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

}
