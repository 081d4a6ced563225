package com.galmelor.poslib.printer.factories.escpos;

import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;

/**
 * A real-time status request (DLE EOT n) for the order's printer; the subclass sends it and reads
 * the status byte.
 */
public abstract class EscPosStatusCommand extends EscPosCommand
{
	public final boolean toastEnabled;

	public EscPosStatusCommand(Order order, Receipt2 printer, boolean toastEnabled)
	{
		super(printer, PrintJobType.other);
		this.order = order;
		this.toastEnabled = toastEnabled;
	}
}
