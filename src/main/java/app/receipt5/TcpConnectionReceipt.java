package app.receipt5;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;
import printer.NeighborTable;
import printer.PrinterException;
import printer.PrinterStatus;

/**
 * Тестирование и проверка готовности принтера к работе по сети
 */
public final class TcpConnectionReceipt extends ReceiptMessage
{
	// соединение, через которое проверяется доступность удалённого принтера
	public NeighborTable connection = null;

	public TcpConnectionReceipt(Order order, Receipt2 printer, PosApplication context)
	{
		super(printer, context, PrintJobType.other);
		this.order = order;
		initMessage();

		message = null;
	}

	@Override
	public final long getResponseTimeout() {
		return 200L;
	}

	@Override
	public final String initMessage()
	{
		// If connecting throws, connection stays null and processResponse tries to connect again.
		try {
			String connstr = "TCP:" + printer.address;
			// для типов 3 и 7 соединение не открывается
			if (printer.deviceType != 3
				&& printer.deviceType != 7) {
				connection = NeighborTable.connect(context, connstr);
			}
		}
		catch (PrinterException e) {
			e.toString();
		}

		return null;
	}


	/**
	 * Действия, которые нужно выполнить после отправки буфера
	 */
	@Override
	public final void onPostExecute(OperationResult status, String errMsg, PosApplication context, PrintJob job)
	{
		super.onPostExecute(status, errMsg, context, job);

		// The constructor accepts any order, so the alert is skipped when none is attached.
		if (status == OperationResult.FAILED && order != null)
			PrinterUtils.showFiscalAlert(order, job, printer, context, AlertType.nonFiscalizationAlert);
	}

	/**
	 * Дополнительная обработка результата после того, как принтер отправит ответ
	 */
	@Override
	public final OperationResult processResponse(String term, PosApplication context)
	{
		// Stays null for type 3 or when connecting or reading throws; either case gives FAILED.
		PrinterStatus status = null;

		try {
			// на сетевом принтере прочитать статус
			if (printer.deviceType != 3) {
				if (connection == null) {
					String connstr = "TCP:" + printer.address;
					connection = NeighborTable.connect(context, connstr);
				}
				status = connection.getStatus();
			}
		}
		catch (PrinterException e) {
			e.toString();
		}

		OperationResult result = OperationResult.FAILED;

		// определить результат по флагам статуса принтера
		if (status != null && !status.online
			&& !status.coverOpen && !status.paperEmpty) {
			result = OperationResult.SUCCESS;
		}

		return result;
	}
}
