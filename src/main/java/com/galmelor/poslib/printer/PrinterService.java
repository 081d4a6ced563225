package com.galmelor.poslib.printer;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.model.Receipt2;
import app.printer.jobs.SocketConnection;
import com.galmelor.poslib.PosApplication;

import java.util.List;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * The print queue: each PRINT_COMMANDS intent becomes a PrintTask on jobQueue, which the worker
 * thread prints through a driver for the task's printer; a task that could not be printed comes
 * back after a delay through timer, up to maxAttempts tries.
 */
public class PrinterService extends Service
{
	public static final String ACTION_PRINT_COMMANDS = "org.railwaymen.galmelor.printer.PRINT_COMMANDS";

	public static int maxAttempts = 5;

	/** Printers that answered last time; their tasks go first. */
	public final CopyOnWriteArraySet<Receipt2> listeners = new CopyOnWriteArraySet<>();

	public final PriorityBlockingQueue jobQueue = new PriorityBlockingQueue(11, new PrinterQueueComparator(this));

	/** Tasks queued and not yet finished or given up. */
	public final List<PrintTask> pendingJobs = new CopyOnWriteArrayList<>();

	public final Timer timer = new Timer("printer-retry", true);

	public PrinterWorkerThread monitorThread;

	/**
	 * The driver that talks to this printer over its connection; null when the connection type has
	 * none, and the worker then skips the task.
	 */
	public static PrinterDriver createHandler(PrinterService service, PrintJob transaction, Receipt2 printer, String action)
	{
		PosApplication app = (PosApplication) service.getApplication();

		switch (printer.kind)
		{
			case 2:
				return new SocketConnection(transaction, printer, app, true);
			case 6:
				return new LocalSocketPrinterDriver(transaction, printer, app, false);
			default:
				return null;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		monitorThread = new PrinterWorkerThread(this);
		monitorThread.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent != null && ACTION_PRINT_COMMANDS.equals(intent.getAction()))
		{
			PosApplication app = (PosApplication) getApplication();
			PrintRequest request = new PrintRequest(app, intent);
			String printerId = intent.getStringExtra("bundle_selected_printer_id");
			Receipt2 printer = printerId == null ? null : app.getPrinter(UUID.fromString(printerId));

			if (printer != null && request.getCommands() != null)
			{
				PrintTask task = new PrintTask(printer, new PrintJob(request.getCommands()), intent.getAction(), intent.getExtras());
				pendingJobs.add(task);
				jobQueue.put(task);
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy()
	{
		timer.cancel();
		new PrinterStopThread(this).start();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	public final void showFormattedToast(int resId, int length, Object... args)
	{
		((PosApplication) getApplication()).showToast(getString(resId, args), length);
	}
}
