/*
 * Background thread that copies a byte stream into an in-memory buffer one byte at a time, so the
 * driver can poll for replies without blocking. drainBuffer hands over everything read so far and
 * starts a fresh buffer, under the same lock the reading loop uses. The loop ends on end of
 * stream, on any exception or when stopped is set, and then closes the source if it is an
 * InputStream.
 */
package com.galmelor.poslib.printer;

import android.os.Looper;

import app.bluetooth2.BluetoothConnection;
import app.format.AppUtils;
import mapping.DeviceTypeMapper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads bytes from an InputStream or a BluetoothConnection into a buffer until stopped
 * or until the input ends.
 */
public final class ResponseReader extends Thread
{

	/*
	 * Temporarily store read bytes until they're used.
	 */
	public ByteArrayOutputStream buffer;

	public volatile boolean stopped;

	public Object source;
	public int sourceType;

	public ResponseReader(InputStream source)
	{
		this.buffer = new ByteArrayOutputStream();
		this.stopped = false;

		this.source = source;
		this.sourceType = 1;
	}

	public ResponseReader()
	{
	}

	public final byte[] drainBuffer()
	{
		byte[] bytes;

		synchronized (this)
		{
			bytes = buffer.toByteArray();
			buffer = new ByteArrayOutputStream();

			return bytes;
		}
	}

	@Override
	public final void run()
	{
		try
		{
			while ( !stopped )
			{
				try
				{
					int data = -1;

					if ( source != null )
					{
						// sourceType is mapped through DeviceTypeMapper: ordinal 0 reads an
						// InputStream and ordinal 1 reads a BluetoothConnection. Any other value
						// leaves data at -1 and ends the loop.
						int ordinal = DeviceTypeMapper.ordinal(sourceType);

						if ( ordinal == 0 )
						{
							data = ((InputStream) source).read();
						} else if ( ordinal == 1 )
						{
							BluetoothConnection connection = (BluetoothConnection) source;

							// A read from a BluetoothConnection on the main thread is refused with
							// a RuntimeException, which the catch below turns into the end of the
							// loop.
							if ( Looper.getMainLooper().equals(Looper.myLooper()) )
							{
								throw new RuntimeException(
										"This command should not execute on UI thread!");
							}

							connection.openStreams();
							data = connection.inputStream.read();
						}
					}

					if ( data > -1 )
					{
						synchronized (this)
						{
							buffer.write(data);
						}
					} else
					{
						break;
					}
				} catch (Exception e)
				{
					if ( !stopped )
					{
						e.toString();
					}

					break;
				}
			}
		} finally
		{
			// Set on every way out of the loop, so the flag also shows a reader that ended by
			// itself.
			stopped = true;

			if ( source instanceof InputStream )
			{
				AppUtils.closeQuietly((InputStream) source);
			}
		}
	}

}
