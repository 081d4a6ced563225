/*
 * Wraps a Bluetooth socket with lazily opened input and output streams, and each instance adds
 * itself to BluetoothHelper.activeConnections under that list's lock when it is built. Call
 * openStreams after the socket is connected, and call close to release the socket and drop both
 * stream references.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class BluetoothConnection {
	public BluetoothSocket socket;
	public InputStream inputStream;
	public OutputStream outputStream;

	public final boolean secure;

	/**
	 * A null socket is rejected up front, so in later calls a null socket can only mean that close
	 * has run.
	 */
	public BluetoothConnection(BluetoothSocket bluetoothSocket, boolean secure) {
		if (bluetoothSocket == null) {
			throw new RuntimeException("BluetoothSocket param cannot be null!");
		}
		this.secure = secure;
	  this.socket = bluetoothSocket;
	  synchronized (BluetoothHelper.activeConnections) {
		  BluetoothHelper.activeConnections.add(this);
	  }
  }

	public final void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
			}
			socket = null;
		}
		inputStream = null;
		outputStream = null;
	}

	/**
	 * Does nothing unless the socket is still set, the connection is secure and at least one
	 * stream is missing. If a getter fails, the connection is closed and an IOException naming
	 * that getter is thrown, but the second step catches only IOException.
	 */
	public final void openStreams() throws IOException {
		if (socket == null) {
			return;
		}
		if (!secure) {
			return;
		}
		if (inputStream != null && outputStream != null) {
			return;
		}
		
		BluetoothSocket s;
		try {
			inputStream  = (s = socket) == null ? null : s.getInputStream();
		} catch (Exception e) {
			e.toString();
			close();
			throw new IOException("getInputStream");
		}	

		try {
			s = socket;
			if (s != null) {
				outputStream = s.getOutputStream();
			}
		} catch (IOException e) {
			e.toString();
			close();
			throw new IOException("getOutputStream");
		}

	}

}
