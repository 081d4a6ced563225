/*
 * Pairs an open connection with its printer and the ResponseReader reading from it, so a driver
 * can reuse both. The constructor accepts only BluetoothConnection, BluetoothSocket, Socket or
 * LocalSocket objects and throws IOException for anything else, including null.
 */
package com.galmelor.poslib.printer;

import android.bluetooth.BluetoothSocket;
import android.net.LocalSocket;

import app.bluetooth2.BluetoothConnection;
import app.model.Receipt2;

import java.io.IOException;
import java.net.Socket;

public final class SocketHolder
{

	public final Object socket;
	public final Receipt2 printer;
	public final ResponseReader reader;

	public SocketHolder(Object socket, Receipt2 printer, ResponseReader reader) throws IOException
	{
		super();
		if ( !(socket instanceof BluetoothConnection) && !(socket instanceof BluetoothSocket) && !(socket instanceof Socket) && !(socket instanceof LocalSocket) )
		{
			throw new IOException("can only hold instances of Socket/BluetoothSocket/BTSocket");
		}

		this.socket = socket;
		this.printer = printer;
		this.reader = reader;
	}
}
