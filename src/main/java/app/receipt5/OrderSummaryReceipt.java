/*
 * Builds an item-return summary for an order as a list of printer commands. The constructor runs
 * `initMessage` once. It adds a header with the title, customer, printer, dates and an optional
 * payment note, then one block for each active item that has `returnInfo` and is not in
 * `excludedItems`, then a footer built from totals collected while listing those items.
 * `totalPrice`, `totalVat` and `discountTotals` are reset at the start of `initMessage` and keep
 * the sums of the printed items afterwards.
 */
package app.receipt5;

import android.text.Layout.Alignment;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.PrinterCommand;
import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.print.helpers.PrinterUtils;
import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;
import app.model.Surcharge;
import app.model.User2;
import commands.Printable;
import app.model.TextUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class OrderSummaryReceipt extends ReceiptMessage implements Printable {
   /**
    * Maps each item's `taxKey` to the sum of `taxAmount` over the printed items, rounded to 2
    * decimals after each addition. A new map is created on every `initMessage` run.
    */
   public HashMap discountTotals;
   /**
    * Items contained in this set are left off the summary and out of every total.
    */
   public final Set excludedItems;
   public final User2 customer;
   /**
    * Sum of `item.price` over the printed items, printed on the last footer line.
    */
   public double totalVat = 0.0;
   /**
    * Sum of `item.netPrice` over the printed items, printed on the first footer line.
    */
   public double totalPrice = 0.0;

   /**
    * `customer` and `excludedItems` must be set before `initMessage`, because it reads both.
    */
   public OrderSummaryReceipt(Receipt2 printer, Order order, User2 customer, Set excludedItems, PosApplication context) {
      super(printer, context, PrintJobType.item_return);
      this.order = order;
      this.customer = customer;
      this.excludedItems = excludedItems;
      this.initMessage();
      this.message = null;
   }

   @Override
   public final Order getOrder() {
      return this.order;
   }

   @Override
   public final String initMessage() {
      PrinterCommand reset = new PrinterCommand(14);
      this.commands.add(reset.build());
      this.createTimeFormat();
      StringBuilder builder = new StringBuilder();
      this.append(builder, "- %s -", this.context.getString(2131953775));
      this.commands.add(this.renderText(builder.toString(), this.textSize, 1, Alignment.ALIGN_CENTER));
      builder.setLength(0);
      // The customer's full name is printed here and again on the settlement line.
      String customerInfo = TextUtil.concat(this.context.getString(2131953780), ": ", AppUtils.formatFullName(this.customer));
      this.append(builder, customerInfo);
      String customerName = builder.toString();
      this.commands.add(this.renderText(customerName, this.textSize, 0, Alignment.ALIGN_NORMAL));
      builder.setLength(0);
      String printerLabel = this.context.getString(2131953778);
      this.getPrinter();
      String printerInfo = printerLabel + ":" + PrinterUtils.getPrinterName(this.order);
      this.commands.add(this.renderText(printerInfo, this.textSize, 1, Alignment.ALIGN_NORMAL));
      builder.setLength(0);
      builder.append(this.context.getString(2131953776) + ": " + AppUtils.dateFormat.format(this.order.orderDate) + "\n");
      builder.append(this.context.getString(2131953777) + ": " + AppUtils.formatFullName(this.order.kitchenPrinter) + "\n");
      builder.append(this.context.getString(2131953774) + ": " + AppUtils.dateFormat.format(new Date()) + "\n");
      String settlementInfo = this.context.getString(2131953773) + ": " + AppUtils.formatFullName(this.customer) + "\n";
      builder.append(settlementInfo);
      // The note line needs an open payment with a non-empty note.
      if (this.order.findOpenPayment() != null && this.order.findOpenPayment().note != null && !this.order.findOpenPayment().note.isEmpty()) {
         String customerDetails = this.context.getString(2131953779) + ": " + this.order.findOpenPayment().note + "\n";
         builder.append(customerDetails);
      }

      builder.append("\r\n");
      builder.append(this.getSeparatorLine());
      this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
      builder.setLength(0);
      // This local total adds up the per-tax sums in the footer and is separate from the
      // `totalVat` field.
      double totalVat = 0.0;
      this.totalPrice = 0.0;
      this.totalVat = 0.0;
      this.discountTotals = new HashMap();
      List items = (List)this.order.items;
      Iterator iterator = items.iterator();

      // The chained do-while loops skip items that are inactive or have no `returnInfo`. The only
      // exit is when the iterator runs out, which prints the footer and returns.
      while(true) {
         while(true) {
            OrderItem item;
            do {
               do {
                  do {
                     if (!iterator.hasNext()) {
                        // All item blocks have collected in the builder and are rendered here as
                        // one command, which is empty when no item was listed.
                        this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
                        builder.setLength(0);
                        builder.append(this.getSeparatorLine());
                        this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
                        builder.setLength(0);
                        builder.append(String.format(LOCALE, "%s: %.2f %s\n", this.context.getString(2131953183), this.totalPrice, this.context.getLocationCurrency()));
                        // A tax line is printed for each order tax total whose `taxKey` has an
                        // entry in `discountTotals`. Tax totals with no returned items are
                        // skipped. For example, items under key A with tax amounts 1.15 and 2.30
                        // give one line of 3.45, and the local total becomes 3.45.
                        items = this.order.getTaxTotals();
                        iterator = items.iterator();

                        while(iterator.hasNext()) {
                           Surcharge surcharge = (Surcharge)iterator.next();
                           if (this.discountTotals.containsKey(surcharge.taxKey)) {
                              Double discount = (Double)this.discountTotals.get(surcharge.taxKey);
                              if (discount != null) {
                                 builder.append(String.format(LOCALE, "%s %s %.0f%%: %.2f %s\n", this.context.getString(2131953275), surcharge.name, surcharge.rate, discount, this.context.getLocationCurrency()));
                                 totalVat = AppUtils.roundTo2Decimals(totalVat + discount);
                              }
                           }
                        }

                        builder.append(String.format(LOCALE, "%s: %.2f %s\n", this.context.getString(2131954696), totalVat, this.context.getLocationCurrency()));
                        builder.append(String.format(LOCALE, "%s: %.2f %s\n", this.context.getString(2131952820), this.totalVat, this.context.getLocationCurrency()));
                        String totalAmount = builder.toString() + "\r\n";
                        this.commands.add(this.renderText(totalAmount, this.textSize, 0, Alignment.ALIGN_NORMAL));
                        // The fixed closing byte sequence is the last command.
                        this.commands.add("\u001b*rB".getBytes());
                        return null;
                     }

                     item = (OrderItem)iterator.next();
                  } while(!item.active);
               } while(item.returnInfo == null);
            } while(!item.active);

            // Items already excluded from this return are skipped
            if (!this.excludedItems.contains(item)) {
               String itemName = PrinterUtils.getItemDisplayName(item, false, this.context, this.type, 2);
               this.append(builder, "  %s\n", itemName);
               // Each item gets three indented lines, for net price, tax name with its rate and
               // amount, and price, followed by an optional discount note and a blank line.
               this.append(builder, "           %s: %.2f %s\n", this.context.getString(2131953182), item.netPrice, this.context.getLocationCurrency());
               this.append(builder, "           %s %.0f%%: %.2f %s\n", item.taxName, item.taxRate, item.taxAmount, this.context.getLocationCurrency());
               this.append(builder, "           %s: %.2f %s\n", this.context.getString(2131952819), item.price, this.context.getLocationCurrency());
               // The discount note is printed only when `order.flags` is not 3 and the item's
               // discount has a non-empty note.
               if (this.order.flags != 3 && item.findDiscount() != null && item.findDiscount().note != null && !item.findDiscount().note.isEmpty()) {
                  this.append(builder, "  %s: %s\n", this.context.getString(2131953779), item.findDiscount().note);
               }

               this.append(builder, "\n");
               // Both running totals are rounded after every item, so each partial sum has 2
               // decimals; adding 0.10 and 0.20 gives 0.30.
               this.totalPrice = AppUtils.roundTo2Decimals(this.totalPrice + item.netPrice);
               this.totalVat = AppUtils.roundTo2Decimals(this.totalVat + item.price);
               double val = item.taxAmount;
               // The item's tax amount is added to any existing sum for its key, or starts a new
               // entry when the key is absent.
               if (this.discountTotals.containsKey(item.taxKey)) {
                  Double valObj = (Double)this.discountTotals.get(item.taxKey);
                  if (valObj != null) {
                     val = AppUtils.roundTo2Decimals(valObj + val);
                  }
               }

               this.discountTotals.put(item.taxKey, val);
            }
         }
      }
   }

   @Override
   public final void onUnableToReadResponse(PosApplication context, PrintJob message, Receipt2 device) {
      // After the base handling, a non-fiscalization alert is shown for this order and device.
      super.onUnableToReadResponse(context, message, device);
      PrinterUtils.showFiscalAlert(this.order, message, device, context, AlertType.nonFiscalizationAlert);
   }
}
