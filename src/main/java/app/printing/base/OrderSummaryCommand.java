/*
 * Records the printing of a list of order items as print events once the print job finishes. Its
 * message is empty, so no bytes are framed, and every reply counts as SUCCESS. onPostExecute asks
 * each item to build its print jobs from the item's set in itemSets, then stores them all in one
 * CursorMapper.insertPrintEvents call. Only a SUCCESS result also marks the order's events as
 * printed for this terminal.
 */
package app.printing.base;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.ErrorHandler;
import commands.Printable;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.print.helpers.PrinterUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;

import time.Clock;
import app.storage.CursorMapper;

public final class OrderSummaryCommand extends FiscalCommand implements Printable, ErrorHandler
{
  public final ArrayList items;
  /**
   * Keyed by OrderItem; an item with no entry passes a null set to buildPrintJobs.
   */
  public final HashMap itemSets;
  
  public OrderSummaryCommand(Receipt2 receipt, Order order, ArrayList items, PrintJobType type, HashMap itemSets)
  {
    super(receipt, type);
    this.order = order;
    this.items = items;
    this.itemSets = itemSets;
    this.message = "";
  }
  
  @Override
  public final String initMessage()
  {
    return "";
  }
  
  @Override
  public final void onPostExecute(OperationResult result, String response, PosApplication app, PrintJob printer)
  {
    super.onPostExecute(result, response, app, printer);
    if (result == OperationResult.SUCCESS)
    {
      printer.getClass();
      // One timestamp is shared by every event built in this pass.
      Date now = Clock.now();
      ArrayList events = new ArrayList();
      Iterator<OrderItem> i = this.items.iterator();
      while (i.hasNext())
      {
        OrderItem it = (OrderItem)i.next();
        // Status 1 marks events from a successful print; the failure branch below builds the same
        // events with status 2 and does not mark anything printed.
        events.addAll(it.buildPrintJobs(1, app, this.printer, now, printer, (Set)this.itemSets.get(it)));
      }
      CursorMapper.insertPrintEvents(app, events);
      PrinterUtils.markOrderEventsPrinted(printer, app.getTerminalShortId());
    }
    else
    {
      Date now = Clock.now();
      ArrayList events = new ArrayList();
      Iterator<OrderItem> j = this.items.iterator();
      while (j.hasNext())
      {
        OrderItem item = (OrderItem)j.next();
        events.addAll(item.buildPrintJobs(2, app, this.printer, now, printer, (Set)this.itemSets.get(item)));
      }
      CursorMapper.insertPrintEvents(app, events);
    }
  }
  
  @Override
  public final void onUnableToReadResponse(PosApplication app, PrintJob job, Receipt2 receipt)
  {
    super.onUnableToReadResponse(app, job, receipt);
    PrinterUtils.showFiscalAlert(this.order, job, receipt, app, AlertType.nonFiscalizationAlert);
  }
  
  @Override
  public final OperationResult processResponse(String response, PosApplication app)
  {
    return OperationResult.SUCCESS;
  }
}
