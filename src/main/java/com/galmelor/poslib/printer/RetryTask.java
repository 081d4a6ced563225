/*
 * Timer task that puts a print task back on the service's job queue once its retry delay has
 * passed, so the worker thread takes it again.
 */
package com.galmelor.poslib.printer;

import java.util.TimerTask;

public final class RetryTask extends TimerTask
{

	public final PrinterService service;
	public final PrintTask job;

	public RetryTask(PrinterService service, PrintTask job)
	{
		super();
		this.service = service;
		this.job = job;
	}

	@Override
	public final void run()
	{
		try
		{
			((java.util.concurrent.BlockingQueue) service.jobQueue).put(job);
		} catch (InterruptedException e)
		{
			e.toString();
		}
	}
}
