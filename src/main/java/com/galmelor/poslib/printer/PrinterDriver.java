/*
 * Runs a print job over one printer connection. runTransaction opens the connection,
 * processTransaction sends the job's commands in order through executeCommand, and the connection
 * is closed afterwards when disconnectWhenDone is set or something failed. Subclasses supply open,
 * send, readBytes and disconnect. executeCommand writes a command and then polls readBytes with
 * growing waits. An UNKNOWN result from runTransaction means the connection or the job broke and
 * the worker retries; any other result counts as handled.
 */
package com.galmelor.poslib.printer;

import android.os.RemoteException;

import app.discount.PosUtils;
import commands.GuardedCommand;
import commands.RecoveryCommand;
import app.enums.OperationResult;
import app.format.AppUtils;
import app.model.Receipt2;
import com.galmelor.poslib.PosApplication;
import logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public abstract class PrinterDriver
{
	/**
	 * One entry per read of a reply: 23 reads, the first 18 waiting 1× the command's timeout and
	 * the last 5 waiting 3×. With the 100 ms default that is at most 18×100 + 5×300 = 3300 ms of
	 * sleeping per command.
	 */
	public static final int[] retryMultipliers = 
	{ 
		1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 3, 3, 3, 3, 3 
	};

	public final PrintJob transaction;

	public final PosApplication service;

	public final Receipt2 printer;

	public final boolean disconnectWhenDone;

	public PrinterDriver(PrintJob transaction, Receipt2 printer, PosApplication service, boolean disconnectWhenDone)
	{
		super();
		this.transaction = transaction;
		this.printer = printer;
		this.service = service;
		this.disconnectWhenDone = disconnectWhenDone;
	}

	public abstract void disconnect(boolean connected) throws RemoteException, IOException;

	public final OperationResult executeCommand(PrintCommand command, PrintJob transaction) throws RemoteException, IOException, InterruptedException, NoSuchAlgorithmException, JSONException
	{
		Logger.verbose(this, "exec %s", command.getClass().getSimpleName());

		if (command.getMessage() == null)
		{
			return OperationResult.FAILED;
		}

		send(command);

		OperationResult result = OperationResult.UNKNOWN;
		// Unknown aliases the starting UNKNOWN value, and the polling loops compare against it by
		// identity.
		OperationResult Unknown = result;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// For kind 7, any non-empty read counts as success without the command parsing it. Without
		// the card service the buffered bytes are drained and discarded, and onPostExecute gets an
		// empty reply.
		if (printer.kind == 7)
		{
			if ( service.getITCardService() != null )
			{
				result = Unknown;

				for (int multiplier : PrinterDriver.retryMultipliers)
				{
					byte[] received = this.readBytes();
					baos.write(received);

					if ( received.length > 0 )
					{
						result = OperationResult.SUCCESS;
					}
	
					if ( result == Unknown )
					{
						// For example, with a 200 ms timeout the 19th read waits 200 × 3 = 600 ms.
						AppUtils.sleepQuietly(command.getResponseTimeout() * multiplier );
						continue;
					}
	
					break;
				}
			} else
			{
				this.readBytes();
			}

			command.onPostExecute(OperationResult.SUCCESS, baos.toString(), service, transaction);

			// This branch reports SUCCESS even when every read came back empty.
			result = OperationResult.SUCCESS;
		} else if ( printer.kind == 3 )
		{
			// For kind 3 no reply is awaited. Only a localhost printer has its buffer drained once
			// and the hook called, with an empty reply because nothing is written to baos.
			if ( (command.getPrinter() != null) && command.getPrinter().isLocalhost() )
			{ 
				this.readBytes();
				command.onPostExecute(OperationResult.SUCCESS, baos.toString(), service, transaction);
			}

			result = OperationResult.SUCCESS;
		} else
		{
			result = Unknown ;

			for (int multiplier : retryMultipliers)
			{
				byte[] received = readBytes();
				baos.write(received);

				// The whole reply gathered so far is parsed again on every pass, so a reply split
				// across reads is recognised once its last part arrives. If all 23 passes return
				// UNKNOWN, the result stays UNKNOWN.
				result = command.processResponse(baos.toString(), service);

				if ( result == Unknown )
				{ 
					AppUtils.sleepQuietly(command.getResponseTimeout() * multiplier);
					continue;
				}

				break;
			}

			// A transaction already marked finished, for instance by onUnableToReadResponse, is
			// reported as FAILED whatever the reply said.
			if ( transaction.finished )
			{
				result = OperationResult.FAILED;
			}

			command.onPostExecute(result, baos.toString(), service, transaction);

			Logger.verbose(this, "    [%s] {%s}", result, baos.toString());
		}

		return result;
	}

	public final OperationResult runTransaction()
	{
		OperationResult result = OperationResult.UNKNOWN;
		boolean connected = false;

		try
		{
			// Any exception from open, not only IOException, is logged and leaves the result
			// UNKNOWN.
			this.open();

			connected = true;
		} catch (Exception e)
		{
			Logger.warn(this, "can't connect with %s printer [%s]", 
					PosUtils.getConnectionTypeName(printer.kind), e.toString());
		}

		if ( connected )
		{
			try
			{
				OperationResult processTransaction = this.processTransaction(transaction);
				// An UNKNOWN outcome is treated like a lost connection, so the disconnect below
				// runs even when disconnectWhenDone is false.
				connected = processTransaction != OperationResult.UNKNOWN;

				result = processTransaction;
			} catch (Exception e)
			{
				connected = false;
				PosUtils.getConnectionTypeName(printer.kind);
				Logger.error(this);
				Locale locale = Locale.ENGLISH;
			}
		}

		try
		{
			if ( disconnectWhenDone || !connected )
			{
				this.disconnect(connected);
			}
		} catch (Exception e)
		{
			PosUtils.getConnectionTypeName(printer.kind);
			Logger.error(this);
			Locale locale = Locale.ENGLISH;
		}

		return result;
	}

	public final OperationResult processTransaction(PrintJob transaction) throws RemoteException, IOException, InterruptedException, NoSuchAlgorithmException, JSONException
	{
		OperationResult result = OperationResult.SUCCESS;

		if ( transaction == null )
		{
			Logger.warn(this, "null transaction in printer queue");
			return result;
		}

		// Commands run in list order, and the first result other than SUCCESS stops the job; null
		// or skipped commands are passed over.
		List<PrintCommand> commands = transaction.entries;

		for (PrintCommand command : commands)
		{
			if ( command == null || command.skip() )
				continue;

			result = executeCommand(command, transaction);

			if ( result != OperationResult.SUCCESS )
			{
				// When a GuardedCommand fails, every RecoveryCommand in the same job runs,
				// including ones earlier in the list, and their results are ignored.
				if ( command instanceof GuardedCommand )
				{
					for (PrintCommand sub : commands)
					{
						if ( sub instanceof RecoveryCommand )
						{
							executeCommand(sub, transaction);
						}
					}

					GuardedCommand error = (GuardedCommand) command;
				}

				break;
			}
		}

		return result;
	}

	public abstract void open() throws RemoteException, IOException;

	public abstract byte[] readBytes() throws IOException, InterruptedException;

	public abstract void send(PrintCommand command) throws RemoteException, IOException, NoSuchAlgorithmException, JSONException;
}
