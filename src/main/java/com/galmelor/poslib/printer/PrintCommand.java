/*
 * Base type for one unit of printer output. Subclasses supply the raw bytes and a message text,
 * and may override the reply timeout, the reply parsing and the post-execution hook that
 * PrinterDriver calls around each send. Each command gets a random UUID when it is built, and
 * equality and hashing rest on that id. onUnableToReadResponse is the give-up path: it records a
 * print job for the order, marks the order events printed and flags the transaction finished.
 */
package com.galmelor.poslib.printer;

import app.database.AppConstants;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import time.Clock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public abstract class PrintCommand implements AppConstants
{
	public static final SimpleDateFormat DATE_FORMAT_PREDICTED_AT = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.ENGLISH);

	/**
	 * Response timeouts in milliseconds. The driver multiplies the timeout by its retry multiplier
	 * between two reads of the response.
	 */
	protected static final long RESPONSE_TIMEOUT_SHORT = 100;
	protected static final long RESPONSE_TIMEOUT_MEDIUM = 200;
	protected static final long RESPONSE_TIMEOUT_LONG = 600;
	protected static final long RESPONSE_TIMEOUT_EXTRA_LONG = 800;

	protected Receipt2 printer;

	protected UUID id;

	protected String message;

	protected Order order;

	protected boolean skip = false;

	protected PrintJobType type;

	public PrintCommand(Receipt2 printer, PrintJobType type)
	{
		super ();
		this.printer = printer;
		this.type = type;
		this.id = UUID.randomUUID();
	}

	@Override
	public boolean equals(Object o)
	{
		if ( !(o instanceof PrintCommand) )
			return false;

		PrintCommand that = (PrintCommand) o ;

		// Two commands with the same id but different subclasses are not equal; hashCode uses only
		// the id, which stays consistent with this.
		return this.id.equals(that.id) && this.getClass().equals(that.getClass());
	}

	public abstract byte[] getBytes();

	public UUID getId()
	{
		return this.id;
	}

	public String getMessage()
	{
		// A null message is rebuilt by initMessage on every call and is not stored.
		// PrinterDriver.executeCommand fails the command without sending it if this still returns
		// null.
		return message != null ? message : initMessage();
	}

	public Order getOrder()
	{
		return order;
	}

	public Receipt2 getPrinter()
	{
		return printer;
	}

	/**
	 * Base wait between reads of a reply, which the driver multiplies per read: with this 100 ms
	 * default and a multiplier of 3 it sleeps 300 ms.
	 */
	public long getResponseTimeout()
	{
		return RESPONSE_TIMEOUT_SHORT;
	}

	public String getTag()
	{
		return "printer-" + this.getClass().getSimpleName();
	}

	public PrintJobType getType()
	{
		return type;
	}

	@Override
	public int hashCode()
	{
		return id != null ? id.hashCode() : 0;
	}

	public abstract String initMessage();

	public void onPostExecute(OperationResult result, String response, PosApplication service, PrintJob transaction)
	{
		// pass
	}

	/**
	 * Called once the transaction has used up its attempts: marks the order events as printed
	 * and flags the transaction as finished, only the first time.
	 */
	public void onUnableToReadResponse(PosApplication service, PrintJob transaction, Receipt2 printer)
	{
		// Returns early while attempts is still below maxAttempts, or when an earlier call has
		// already marked the transaction finished, so the work below happens once per transaction.
		if ( (transaction.attempts < PrinterService.maxAttempts) || transaction.finished )
		{
			return;
		}

		if ( order != null )
		{
			// A job record is only created when an order is attached; the order events are marked
			// printed either way.
			app.model.PrintJob job = new app.model.PrintJob(UUID.randomUUID());

			job.receiptStatus = 4;
			job.order = order;
			Date date = Clock.now();
			job.printer = printer;
			job.printerName = printer.name;
			job.creator = 2;
			job.terminalShortId = service.getTerminalShortId();
			job.type = type;
			job.save(date);

			job.transactionId = transaction.jobId;
		}

		PrinterUtils.markOrderEventsPrinted(transaction, service.getTerminalShortId());

		transaction.finished = true;
	}

	/**
	 * The default accepts any reply at once. A subclass that returns UNKNOWN makes the driver keep
	 * reading until its multiplier list runs out.
	 */
	public OperationResult processResponse(String response, PosApplication service)
	{
		return OperationResult.SUCCESS;
	}

	public boolean skip()
	{
		return skip;
	}

	/**
	 * Returns the text with diacritics removed by TextFormat.
	 */
	public final String sanitize(String message)
	{
		return TextFormat.removeDiacritics(message);
	}

	/**
	 * Changing the id changes equals and hashCode, so a command must not get a new id while it
	 * sits in a hashed collection.
	 */
	public void setId(UUID id)
	{
		this.id = id;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setOrder(Order order)
	{
		this.order = order;
	}

	public void setPrinter(Receipt2 printer)
	{
		this.printer = printer;
	}

	public void setType(PrintJobType type)
	{
		this.type = type;
	}
}
