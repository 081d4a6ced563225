/*
 * Stops the printer worker on its own thread by setting the worker's stopped flag and emptying the
 * job queue.
 */
package com.galmelor.poslib.printer;

import app.format.AppUtils;

public final class PrinterStopThread extends Thread
{

	public final PrinterService service;

	public PrinterStopThread(PrinterService service)
	{
		super();
		this.service = service;
	}

	@Override
	public final void run()
	{
		AppUtils.nameCurrentThread(this);

		PrinterWorkerThread worker = service.monitorThread;

		if ( worker != null )
		{
			worker.stopped = true;
		}

		service.jobQueue.clear();
	}
}
