/*
 * Orders print tasks so that tasks for printers in the service's listeners set come before the
 * others, and otherwise falls back on the tasks' own compareOrder.
 */
package com.galmelor.poslib.printer;

import java.util.Comparator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PrinterQueueComparator implements Comparator
{

	public final PrinterService service;

	public PrinterQueueComparator(PrinterService service)
	{
		this.service = service;
	}

	@Override
	public int compare(Object first, Object second)
	{
		PrintTask left = (PrintTask) first;
		PrintTask right = (PrintTask) second;

		CopyOnWriteArraySet printers = service.listeners;

		// The arguments are swapped so that a listed printer sorts first: if only left is listed,
		// Boolean.compare(false, true) gives -1 and left comes first.
		int connectedCompare = Boolean.compare(printers.contains(right.printer),
				printers.contains(left.printer));

		if (connectedCompare == 0)
		{
			return left.compareOrder(right);
		} else
		{
			return connectedCompare;
		}
	}
}
