/*
 * Sends print commands over an Android local socket and collects the replies through a background
 * ResponseReader. open reuses a socket cached in the static openSockets map under the same printer
 * while that socket is still open. Otherwise it connects to the fixed local socket name, starts a
 * new reader and caches both in a SocketHolder. send writes and flushes the command bytes,
 * readBytes takes whatever the reader has buffered so far, and disconnect drops the cache entry,
 * stops the reader and closes the stream and socket.
 */
package com.galmelor.poslib.printer;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import app.format.AppUtils;
import app.model.Receipt2;
import com.galmelor.poslib.PosApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public final class LocalSocketPrinterDriver extends PrinterDriver
{

	/**
	 * Shared by every instance of this driver and keyed by printer, so a later job for the same
	 * printer reuses the connection and its reader instead of reconnecting; only disconnect
	 * removes entries.
	 */
	public static final HashMap openSockets = new HashMap();

	public OutputStream outputStream;
	public LocalSocket socket;

	public ResponseReader reader;

	public LocalSocketPrinterDriver(PrintJob transaction, Receipt2 printer, PosApplication service, boolean disconnectWhenDone)
	{
		super(transaction, printer, service, disconnectWhenDone);
	}

	@Override
	public final void disconnect(boolean connected)
	{
		// Dropping the entry first makes the next open build a new socket and reader rather than
		// finding this one.
		openSockets.remove(printer);

		if ( reader != null )
		{
			// The reader checks this flag before each byte it reads, so its loop ends instead of
			// continuing on this connection.
			reader.stopped = true;
		}

		AppUtils.closeQuietly(outputStream);

		if (socket != null)
		{
			try
			{
				socket.close();
			} catch (IOException e)
			{
				// ignored
			}
		}

		AppUtils.sleepQuietly(1000L);
	}

	@Override
	public final void open() throws IOException
	{
		// A cached holder is reused only if its socket is still open; a closed one falls through
		// and is replaced by the put below.
		SocketHolder holder = (SocketHolder) openSockets.get(printer);

		if ( holder != null )
		{
			LocalSocket socket = (LocalSocket) holder.socket;

			if ( !socket.isClosed() )
			{
				this.socket = (LocalSocket) socket;
				this.reader = holder.reader;

				outputStream = this.socket.getOutputStream();

				return;
			}
		}

		this.socket = new LocalSocket();
		this.socket.connect(new LocalSocketAddress("pl.novitus.k17.ports.pc"));

		this.socket.setReceiveBufferSize(327680);
		this.socket.setSendBufferSize(327680);

		// Reads on this socket block for at most 60000 ms, that is 60 seconds.
		this.socket.setSoTimeout(60000);

		// The reader has to run before anything is sent, because replies are only collected by its
		// thread into the buffer that readBytes drains.
		this.reader = new ResponseReader(this.socket.getInputStream());
		this.reader.start();

		openSockets.put(printer, new SocketHolder(this.socket, printer, this.reader));

		outputStream = this.socket.getOutputStream();
	}

	public final byte[] readBytes()
	{
		return reader.drainBuffer();
	}

	public final void send(PrintCommand command) throws IOException
	{
		outputStream.write(command.getBytes());
		outputStream.flush();
	}
}
