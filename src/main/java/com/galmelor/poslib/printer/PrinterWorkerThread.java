/*
 * Background loop that takes print tasks from the service's priority queue, builds a driver for
 * each through PrinterService.createHandler and runs it. A result other than UNKNOWN removes the
 * task from pendingJobs, adds the printer to listeners, refreshes its lastSeenAt when that is an
 * hour old or unset, and marks the order events printed. UNKNOWN removes the printer from
 * listeners and hands the task to retryOrFail, which either schedules a RetryTask on the service
 * timer or gives up after maxAttempts. Each pass also drops pending tasks older than 30 minutes.
 */
package com.galmelor.poslib.printer;

import app.database.AppDatabase;
import app.enums.OperationResult;
import app.format.NetworkUtils;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.storage.CursorMapper;
import com.galmelor.poslib.PosApplication;
import time.Clock;
import printer.discovery.PrinterMonitor;
import commands.ErrorHandler;
import events.PrintResultEvent;

import org.greenrobot.eventbus.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class PrinterWorkerThread extends Thread
{
	public final PrinterService service;
	/**
	 * Volatile so that a flag set from PrinterStopThread is seen here; the loop checks it only at
	 * the start of each pass.
	 */
	public volatile boolean stopped = false;

	public PrinterWorkerThread(PrinterService service)
	{
		super();
		this.service = service;
	}

	public final void retryOrFail(PrintTask task)
	{
		PrintJob job = task.job;
		Receipt2 printer = task.printer;

		// attempts lives on the job, so it counts across every retry of the same task.
		job.attempts++;

		// On giving up, the task leaves pendingJobs, a toast is shown and each ErrorHandler
		// command gets onUnableToReadResponse, whose own check now passes because attempts has
		// reached the limit.
		if (job.attempts >= PrinterService.maxAttempts)
		{
			service.pendingJobs.remove(task);

			String message = printer.location.isRemote()
					? service.getString(2131954336) 
							: service.getString(2131954335);

			message += "(" + printer.name + ")";

			((PosApplication) service.getApplication()).showToast(message, 2);

			for (PrintCommand command : (List<PrintCommand>) job.entries)
			{
				if (command instanceof ErrorHandler)
				{
					command.onUnableToReadResponse((PosApplication) service.getApplication(), job, printer);
				}
			}

			if (printer.kind == 2)
			{
				PrinterMonitor monitor = new PrinterMonitor((PosApplication) service.getApplication());
				ScheduledExecutorService executor = PrinterMonitor.scheduler;

				// schedule a state check unless one is already waiting
				if (!(executor instanceof ScheduledThreadPoolExecutor)
						|| ((ScheduledThreadPoolExecutor) executor).getQueue().isEmpty())
				{
					executor.schedule(monitor, 5, TimeUnit.SECONDS);
				}
			}

			return;
		}

		/* Reattempt */

		long timeout = 1500;

		if ( printer.kind == 2 || printer.kind == 1 || printer.kind == 3 )
		{
			timeout = 10000;
		}

		if ( job.attempts == 3 )
		{
			timeout *= 3;
		} else
		{
			if ( job.attempts == 4 )
			{
				timeout *= 4;
			}
		}

		service.jobQueue.size();
		Objects.toString(task.job.jobId);
		String printerName = task.printer.name;

		// The task is not put back now; RetryTask re-adds it to the queue once the delay has
		// passed.
		service.timer.schedule(new RetryTask(this.service, task), timeout);

		// Kinds 2, 3 and 5 get a different message when the network is down; every other case gets
		// the general retry message.
		if (!NetworkUtils.isNetworkConnected(service))
		{
			if (printer.kind == 2 || printer.kind == 3 || printer.kind == 5)
			{
				service.showFormattedToast(2131954338, 2, job.attempts, printer.name);
				return;
			}
		}

		service.showFormattedToast(2131954337, 2, job.attempts, printer.name);
	}

	@Override
	public final void run()
	{
		while (!stopped)
		{
			try
			{
				// take blocks until a task arrives. An interrupt is swallowed and the loop checks
				// stopped again.
				PrintTask task = (PrintTask) service.jobQueue.take();

				PrintJob transaction = task.job;
				Receipt2 printer = task.printer;

				if ( transaction == null )
				{ 
					continue;
				}

				// A null driver drops the task without any retry.
				PrinterDriver driver = PrinterService.createHandler(service, transaction, printer, task.action);
				if (driver == null)
				{
					continue;
				}

				OperationResult result = driver.runTransaction();

				if (result != OperationResult.UNKNOWN)
				{
					// Follow-up work uses the application's current printer record looked up by
					// id, and is skipped if no such printer exists.
					Receipt2 terminalPrinter = ((PosApplication) service.getApplication()).getPrinter(printer.id);

					if ( terminalPrinter != null )
					{
						service.pendingJobs.remove(task);
						service.listeners.add(terminalPrinter);

						if ( result == OperationResult.SUCCESS )
						{
							// After a success, a kind 2 printer that is enabled and has an address
							// but no device is connected again through PrinterUtils.
							if ( terminalPrinter.kind == 2 && terminalPrinter.address != null
									&& terminalPrinter.isEnabled() && terminalPrinter.device == null )
							{
								PrinterUtils.connectPrinter((PosApplication) service.getApplication(),
										terminalPrinter.address, terminalPrinter.location.name(), false);
							}
						}

						boolean overHour = false;

						if ( terminalPrinter.lastSeenAt == null )
						{
							overHour = true;
						} else
						{
							// lastSeenAt is refreshed when it is unset or older than 60 minutes.
							// The row is written only when AppDatabase.helper is set, with synced
							// cleared and modifiedAt set to the same time.
							Calendar anHourAgo = Calendar.getInstance();
							anHourAgo.setTime(Clock.now());
							anHourAgo.add(Calendar.MINUTE, -60);

							if ( terminalPrinter.lastSeenAt.before(anHourAgo.getTime()) )
							{
								overHour = true;
							}
						}

						if ( overHour )
						{
							Date at = Clock.now();

							terminalPrinter.lastSeenAt = at;

							if ( AppDatabase.helper != null)
							{
								terminalPrinter.synced = false;
								terminalPrinter.modifiedAt = at;

								try
								{
									CursorMapper.update(terminalPrinter);
								} catch (SQLException e)
								{
									e.toString();
								}
							}
						}

						PrinterUtils.markOrderEventsPrinted(transaction, ((PosApplication) service.getApplication()).getTerminalShortId());

						// The result is posted on the EventBus only for tasks that carry an
						// externalId, together with that id.
						if (task.externalId != null )
						{
							EventBus.getDefault().post(new PrintResultEvent(result, task.externalId));
						}
					}
				} else
				{
					Receipt2 localPrinter = ((PosApplication) service.getApplication()).getPrinter(printer.id);

					if ( localPrinter != null )
					{
						// Removing the printer from listeners lets the comparator put its tasks
						// behind those of printers in the set.
						service.listeners.remove(localPrinter);

						retryOrFail(task);

						// take all tasks out and put them back so the queue is sorted again
						ArrayList list = new ArrayList();
						PriorityBlockingQueue queue = service.jobQueue;
						Iterator iterator = queue.iterator();
						while (iterator.hasNext())
						{
							list.add((PrintTask) iterator.next());
							iterator.remove();
						}
						queue.addAll(list);
					}
				}

				// Iterates a copy so that pendingJobs can be changed inside the loop.
				ArrayList<PrintTask> clone = new ArrayList<PrintTask>(service.pendingJobs);
				for (PrintTask job : clone)
				{
					if (job.enqueuedAt + 1800000L < System.currentTimeMillis())
					{
						service.pendingJobs.remove(job);
					}
				}
			} catch (InterruptedException e)
			{
				e.toString();
			}
		}
	}
}
