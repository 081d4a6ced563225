/*
 * Tries to connect to a Bluetooth device in up to three ways and stops at the first success. It
 * first uses an RFCOMM socket on the first UUID the device reports, then one on
 * BluetoothHelper.serviceUuid, then a socket made by calling createRfcommSocket with channel 1
 * through reflection. BluetoothHelper.connect reports success to the callback, and onConnectFailed
 * fires only after the reflective attempt fails.
 */
package app.bluetooth2;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import com.galmelor.poslib.PosApplication;

import java.lang.reflect.Method;
import java.util.UUID;

public final class ConnectThread extends Thread {
	public final BluetoothDevice device;
	public final ConnectCallback callback;

	@SuppressWarnings("unused")
	public ConnectThread(BluetoothDevice bluetoothDevice, ConnectCallback callback, PosApplication app) {
		this.device = bluetoothDevice;
		this.callback = callback;
	}

	@Override
	public final void run() {

		final BluetoothDevice d = this.device;
		final ConnectCallback cb = this.callback;

		BluetoothSocket s;

		// A null or empty UUID list skips the first attempt.
		final ParcelUuid[] parcelUuids = d.getUuids();
		UUID[] uuids;
		if (parcelUuids != null && parcelUuids.length != 0) {
			uuids = new UUID[parcelUuids.length];
			for (int i = 0; i < parcelUuids.length; i++) {
				uuids[i] = parcelUuids[i].getUuid();
			}
		} else {
			uuids = null;
		}
		if (uuids != null && uuids.length > 0) {
			s = BluetoothHelper.createSocket(d, uuids[0]);
			if (s != null) {
				if (BluetoothHelper.connect(cb, s)) {
					return;
				}
			}
		}

		s = BluetoothHelper.createSocket(d, BluetoothHelper.serviceUuid);
		if (s != null) {
			if (BluetoothHelper.connect(cb, s)) {
				return;
			}
		}
		
		s = null;

		// Any exception here, including a missing method, leaves s null and falls through to
		// onConnectFailed.
		try {
			final Method m = d.getClass().getMethod("createRfcommSocket", int.class);
			if (m == null) {
				throw new RuntimeException("createMethod not found");
			}
			s = (BluetoothSocket) m.invoke(d, Integer.valueOf(1));
			if (s == null) {
				throw new RuntimeException("createRfcommSocket activation failed");
			}
		} catch (Exception e) {
			e.printStackTrace();
			e.toString();
		}

		if (s == null) {
			cb.onConnectFailed();
			return;
		}

		boolean r;
		//Use the socket.
		r = BluetoothHelper.connect(cb, s);
		if (!r) {
			cb.onConnectFailed();
		}

	}

}
