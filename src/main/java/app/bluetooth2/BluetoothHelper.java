package app.bluetooth2;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.galmelor.poslib.PosApplication;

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
	
	public static boolean connect(ConnectCallback cb, BluetoothSocket s) {

		boolean ok;
		BluetoothConnection conn;
		
		conn = new BluetoothConnection(s, secure);
		
		cancelDiscovery();

		try {
			cancelDiscovery();
			// This is a blocking call and will only return on a
			// successful connection or an exception
			s.connect();
			cb.onConnected(conn);
			ok = true;
		} catch (Exception e) {
			e.toString();
			conn.close();
			ok = false;
		}

		return ok;
	}

	public static void init() {
		if (adapter == null) {
			adapter = BluetoothAdapter.getDefaultAdapter();
		}
	}

	/** The device with this address, or null when there is no adapter or the address is not valid. */
	public static BluetoothDevice getDevice(String address) {
		init();
		return adapter == null || !BluetoothAdapter.checkBluetoothAddress(address) ? null : adapter.getRemoteDevice(address);
	}

	/** Connects to device on the calling thread; null when every way of connecting failed. */
	public static BluetoothConnection open(BluetoothDevice device, PosApplication app) {
		final BluetoothConnection[] result = new BluetoothConnection[1];
		new ConnectThread(device, new ConnectCallback() {
			@Override
			public void onConnected(BluetoothConnection connection) {
				result[0] = connection;
			}

			@Override
			public void onConnectFailed() {
				result[0] = null;
			}
		}, app).run();
		return result[0];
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
