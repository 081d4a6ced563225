package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import io.sentry.internal.debugmeta.c_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

public abstract class BluetoothHelper {

	public static final ArrayList activeConnections;
	
	public static final boolean secure = true;
	
	public static BluetoothAdapter adapter;

	public static final UUID serviceUuid;
	
	static {
	activeConnections = new ArrayList();
	UUID.randomUUID();
	serviceUuid = UUID.fromString("");

	}

	public static BluetoothSocket createSocket(BluetoothDevice device, UUID uuid) {
		BluetoothSocket s;
		try {
			s = device.createRfcommSocketToServiceRecord(uuid);
		} catch (IOException e) {
			e.toString();
			s = null;
		}
		return s;
	}
	
	public static boolean connect(c_2 cb, BluetoothSocket s) {

		boolean ok;
		BluetoothConnection conn;
		
		conn = new BluetoothConnection(s, secure);
		
		cancelDiscovery();

		try {
			cancelDiscovery();
			// This is a blocking call and will only return on a
			// successful connection or an exception
			s.connect();
			cb.J(conn);
			ok = true;
		} catch (Exception e) {
			e.toString();
			conn.close();
			ok = false;
		}

		return ok;
	}

	public static void cancelDiscovery() {
		try {
			if (adapter != null && adapter.isDiscovering()) {
				adapter.cancelDiscovery();
			}
		} catch (Exception e) {
		}
	}
	
}
