/*
 * Builds a printable non-fiscal receipt for an order, or a trial receipt when `trial` is set, as a
 * sequence of printer commands. The constructor runs `initMessage`, which adds rendered text
 * blocks to the inherited `commands` list in print order: the location header, the settlement and
 * reservation details, item lines, tax lines, totals, payments, tip, the kitchen printer line,
 * footer text and an optional barcode. `appendItem`, `appendItemLine`, `appendWrapped` and
 * `padding` share one `StringBuilder` and use `imageSize` as the number of characters per line.
 * Each block is flushed through `renderText` and the builder is then cleared. Calls to
 * `printer.hasItem` with fixed codes decide which optional sections are printed.
 */
package app.receipt5;

import android.text.Layout.Alignment;
import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import commands.PrinterCommand;
import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.print.helpers.PrinterUtils;
import app.model.Client2;
import app.model.Order;
import app.model.OrderCharge;
import app.model.OrderItem;
import app.model.OrderKind;
import app.model.Payment;
import app.model.Receipt2;
import app.model.ReceiptSize;
import app.model.Surcharge;
import app.model.TextUtil;
import commands.Printable;
import app.util.StringHelpers;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class FiscalReceipt extends ReceiptMessage implements Printable {
   /**
    * When true, the job type is `trial`, a label line opens the header, and the tax breakdown,
    * extra cash amounts, payments and tip are left out.
    */
   public final boolean trial;
   /**
    * Set only inside `initMessage`, and only when the printer has item 39 and the order's client
    * has kind 7 with non-null `reservationData`. It switches on the reservation label, the client
    * details and the closing reservation block.
    */
   public boolean isReservation = false;

   public FiscalReceipt(Order order, Receipt2 printer, PosApplication context, boolean trial) {
      super(printer, context, trial ? PrintJobType.trial : PrintJobType.not_fiscal_receipt);
      // `order` and `trial` must be assigned before `initMessage` runs, because it reads both.
      // `initMessage` returns null and its result is not kept; the printable output is what it
      // added to `commands`.
      this.order = order;
      this.trial = trial;
      this.initMessage();
      this.message = null;
   }

   // Splits the text into chunks of the line width and renders each one
   public final void appendWrapped(StringBuilder builder, String line) {
      try {
         // The number of chunks is the ceiling of len / imageSize, with a minimum of one. With
         // imageSize 32, 70 characters give 2 full chunks plus 1 for the remainder of 6, so 3
         // chunks. 64 characters give exactly 2 chunks. An empty string gives 1 empty chunk, which
         // is padded to a full blank line.
         int len = line.length();
         int lines = len / this.imageSize;
         if (len % this.imageSize != 0 || lines <= 0) {
            ++lines;
         }

         // Text already in the builder is rendered together with the first chunk. `appendItem`
         // uses this so an item line and the first part of its details go out as one command. If
         // an exception is thrown, the remaining chunks are dropped, and chunks already added to
         // `commands` stay.
         for(int x = 0; x < lines; ++x) {
            // Only the last chunk can be shorter than a line, so only it gets padding. In the
            // 70-character example it covers offsets 64–70 and is followed by 26 spaces.
            if (x == lines - 1) {
               this.append(builder, "%s%s", line.subSequence(this.imageSize * x, line.length()), this.padding(line.length() - this.imageSize * x));
               if (builder.length() != 0) {
                  this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
                  builder.setLength(0);
               }
            } else {
               // Each earlier chunk covers exactly imageSize characters, from x*imageSize to
               // (x+1)*imageSize.
               this.append(builder, "%s", line.subSequence(x * this.imageSize, this.imageSize + x * this.imageSize));
               if (builder.length() != 0) {
                  this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
                  builder.setLength(0);
               }
            }
         }
      } catch (Exception e) {
         e.toString();
      }

   }

   @Override
   public final Order getOrder() {
      return this.order;
   }

   /**
    * Fills `commands` with the whole receipt and returns null. The sections appear in the order of
    * the code below, and every path ends with the fixed closing byte sequence.
    */
   @Override
   public final String initMessage() {
      // The client is loaded before its `kind` and `reservationData` are read, so those fields are
      // current when the reservation flag is decided.
      if (this.printer.hasItem(39) && this.order.getContact(OrderKind.client) != null && this.order.getContact(OrderKind.client).client != null) {
         this.order.getContact(OrderKind.client).client.load();
         if (this.order.getContact(OrderKind.client).client.kind == 7 && this.order.getContact(OrderKind.client).client.reservationData != null) {
            this.isReservation = true;
         }
      }

      // The command built from code 14 is always the first entry of the receipt.
      PrinterCommand reset = new PrinterCommand(14);
      this.commands.add(reset.build());
      this.createTimeFormat();
      StringBuilder builder = new StringBuilder();
      StringBuilder header = new StringBuilder();
      // The reservation label takes precedence over the trial label, so a trial reservation prints
      // only the reservation label.
      if (this.isReservation) {
         TextUtil.appendAll("- ", this.context.getString(2131954323), " -\r\n\r\n", header);
      } else if (this.trial) {
         TextUtil.appendAll("- ", this.context.getString(2131953792), " -\r\n\r\n", header);
      }

      this.append(header, "%s\r\n", this.context.getCurrentLocation().displayName);
      // The house number prints only after a street, and the flat number only after a house
      // number. For example, street "Main", house "5" and flat "2" give "Main 5/2".
      if (!TextUtils.isEmpty(this.context.getCurrentLocation().street)) {
         this.append(header, "%s", this.context.getCurrentLocation().street);
         if (!TextUtils.isEmpty(this.context.getCurrentLocation().houseNumber)) {
            this.append(header, " %s", this.context.getCurrentLocation().houseNumber);
            if (!TextUtils.isEmpty(this.context.getCurrentLocation().flatNumber)) {
               this.append(header, "/%s", this.context.getCurrentLocation().flatNumber);
            }
         }

         this.append(header, "\r\n");
      }

      // Postal code and city share one line, which prints if either of them is non-empty.
      if (!TextUtils.isEmpty(this.context.getCurrentLocation().postalCode) || !TextUtils.isEmpty(this.context.getCurrentLocation().city)) {
         this.append(header, "%s %s\r\n", this.context.getCurrentLocation().postalCode, this.context.getCurrentLocation().city);
      }

      this.append(header, "%s: %s\n", this.context.getString(2131953761), this.context.getCurrentLocation().taxId);
      // With additional info the header ends in a blank line; without it, it ends in a single
      // newline.
      if (!TextUtils.isEmpty(this.context.getCurrentLocation().additionalInfo)) {
         this.append(header, "%s\n\n", this.context.getCurrentLocation().additionalInfo);
      } else {
         this.append(header, "%s", "\n");
      }

      builder.append(header.toString());
      // The header is centred and rendered with style argument 1, like the settlement block. Item
      // and total lines use 0.
      this.commands.add(this.renderText(builder.toString(), this.textSize, 1, Alignment.ALIGN_CENTER));
      builder.setLength(0);
      StringBuilder settlementType = new StringBuilder();
      String settlementLabel = this.context.getString(2131953809);
      this.getPrinter();
      this.append(settlementType, " %s: %s\n", settlementLabel, PrinterUtils.getPrinterName(this.order));
      this.append(settlementType, " %s: %s", this.context.getString(2131953746), AppUtils.currentDateTime());
      if (this.isReservation) {
         Client2 client = this.order.getContact(OrderKind.client).client;

         // `JSONObject.getString` throws when a key is missing. In that case the catch skips every
         // reservation line after the failing key, while lines already appended stay in
         // `settlementType`.
         try {
            this.append(settlementType, "\r\n");
            this.append(settlementType, "\r\n");
            // The client's name is preferred, with `alternateName` as the fallback. If both are
            // empty, no name line is printed.
            if (!TextUtils.isEmpty(client.name)) {
               this.append(settlementType, " %s%s", client.name, "\r\n");
            } else if (!TextUtils.isEmpty(client.alternateName)) {
               this.append(settlementType, " %s%s", client.alternateName, "\r\n");
            }

            JSONObject info = new JSONObject(client.reservationData);
            String symbol = info.getString("Symbol");
            if (!TextUtils.isEmpty(symbol)) {
               this.append(settlementType, " %s %s%s", this.context.getString(2131952126).toUpperCase(), symbol, "\r\n");
            }

            String resId = info.getString("ReservationsID");
            if (!TextUtils.isEmpty(resId)) {
               this.append(settlementType, " %s %s%s", this.context.getString(2131952124).toUpperCase(), resId, "\r\n");
            }

            String group = info.getString("Group");
            if (!TextUtils.isEmpty(group)) {
               this.append(settlementType, " %s %s%s", this.context.getString(2131952116).toUpperCase(), group, "\r\n");
            }

            if (client.date != null) {
               this.append(settlementType, " %s %s%s", this.context.getString(2131952112).toUpperCase(), TextFormat.formatDate(client.date), "\r\n");
            }
         } catch (Exception e) {
            e.toString();
         }
      }

      OrderCharge prepayment = this.order.findPrepayment();
      // The prepayment line needs a prepayment with a non-empty name and printer item 37.
      if (prepayment != null && !TextUtils.isEmpty(prepayment.name) && this.printer.hasItem(37)) {
         this.append(settlementType, "\n");
         this.append(settlementType, "%s %s", this.context.getString(2131952120), prepayment.name);
      }

      builder.append(settlementType.toString());
      this.commands.add(this.renderText(builder.toString(), this.textSize, 1, Alignment.ALIGN_NORMAL));
      builder.setLength(0);
      builder.append(this.getSeparatorLine());
      this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
      builder.setLength(0);
      List items = this.order.filterItems(true);
      Iterator iterator = items.iterator();

      // Text that `appendItem` leaves in the builder, such as an item line without details, is
      // flushed here so it is not merged into the next item.
      while(iterator.hasNext()) {
         OrderItem orderItem = (OrderItem)iterator.next();
         this.appendItem(builder, orderItem);
         if (builder.length() != 0) {
            this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
            builder.setLength(0);
         }
      }

      builder.append(this.getSeparatorLine());
      this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
      builder.setLength(0);
      // `cashTotal` stays 0 unless the receipt is not a trial, the printer has item 34 and there
      // are active payments. In that case it sums each payment's `extraAmount`: the loop's update
      // step adds it after each `next()`. For example, extras of 2.00 and 0.50 give 2.50.
      double cashTotal = 0.0;
      if (!this.trial && this.printer.hasItem(34) && !this.order.getActivePayments().isEmpty()) {
         Payment p;
         for(Iterator paymentIterator = this.order.getActivePayments().iterator(); paymentIterator.hasNext(); cashTotal += p.extraAmount) {
            p = (Payment)paymentIterator.next();
         }
      }

      double vatTotal;
      String currency;
      String amountStr;
      // The tax breakdown is printed only for non-trial receipts on printers without item 35. A
      // tax total is listed if it is active or has a positive base amount.
      if (!this.trial && !this.printer.hasItem(35)) {
         vatTotal = 0.0;
         List taxTotals = this.order.getTaxTotals();
         iterator = taxTotals.iterator();

         while(iterator.hasNext()) {
            Surcharge sur = (Surcharge)iterator.next();
            if (sur.active || sur.baseAmount > 0.0) {
               currency = sur.name + " " + sur.rate + "%";
               // The printed amount is rounded to 2 decimals, while `vatTotal` adds the unrounded
               // `sur.amount`.
               double priceWithVat = AppUtils.roundTo2Decimals(sur.amount);
               // `amountStr` is measured only to size the gap that right-aligns the amount. If
               // label plus amount take 15 characters and imageSize is 32, 17 spaces are inserted,
               // so the line is exactly 32 wide.
               amountStr = String.format(LOCALE, " %s %.2f", currency, priceWithVat);
               this.append(builder, " %s%s %.2f", currency, this.padding(amountStr.length()), priceWithVat);
               this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
               builder.setLength(0);
               vatTotal += sur.amount;
            }
         }

         String vatLabel = this.context.getString(2131954696);
         currency = String.format(LOCALE, " %s: %.2f", vatLabel, vatTotal);
         this.append(builder, " %s:%s %.2f", vatLabel, this.padding(currency.length()), vatTotal);
         this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
         builder.setLength(0);
         // When a cash block follows, this separator is skipped because that block ends with its
         // own separator.
         if (cashTotal == 0.0) {
            builder.append(this.getSeparatorLine());
            this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
            builder.setLength(0);
         }
      }

      // The cash block prints the order total and the extra cash sum on separate lines.
      if (cashTotal > 0.0) {
         vatTotal = this.order.total;
         currency = this.context.getString(2131953785);
         amountStr = String.format(LOCALE, " %s: %.2f", currency, vatTotal);
         this.append(builder, " %s:%s %.2f", currency, this.padding(amountStr.length()), vatTotal);
         this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
         builder.setLength(0);
         currency = this.context.getString(2131953797);
         amountStr = String.format(LOCALE, " %s: %.2f", currency, cashTotal);
         this.append(builder, " %s:%s %.2f", currency, this.padding(amountStr.length()), cashTotal);
         this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
         builder.setLength(0);
         builder.append(this.getSeparatorLine());
         this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
         builder.setLength(0);
      }

      // The grand total is order.total plus cashTotal. It is formatted with the device's default
      // locale rather than `LOCALE` and rendered at 1.5 times the text size; for example, textSize
      // 20 becomes 30.
      builder.append(String.format(Locale.getDefault(), " %s: %s %.2f", this.context.getString(2131953798), this.context.getLocationCurrency(), this.order.total + cashTotal));
      this.commands.add(this.renderText(builder.toString(), (int)((double)this.textSize * 1.5), 1, Alignment.ALIGN_NORMAL));
      builder.setLength(0);
      builder.append(this.getSeparatorLine());
      this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
      builder.setLength(0);
      // Payment lines are printed only for non-trial receipts. With printer item 34 each payment
      // shows amount plus extraAmount, which matches the extras added to the grand total.
      // Otherwise only amount is shown.
      if (!this.trial && !this.order.getActivePayments().isEmpty()) {
         Iterator paymentIterator = this.order.getActivePayments().iterator();

         while(paymentIterator.hasNext()) {
            Payment p = (Payment)paymentIterator.next();
            String methodName = p.name;
            double total;
            if (this.printer.hasItem(34)) {
               total = p.amount + p.extraAmount;
               amountStr = String.format(LOCALE, " %s: %.2f", methodName, total);
               this.append(builder, " %s:%s %.2f", methodName, this.padding(amountStr.length()), total);
            } else {
               total = p.amount;
               amountStr = String.format(LOCALE, " %s: %.2f", methodName, total);
               this.append(builder, " %s:%s %.2f", methodName, this.padding(amountStr.length()), total);
            }

            this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
            builder.setLength(0);
            // A change line is added only when the payment's change is positive.
            if (p.change > 0.0) {
               String changeLabel = this.context.getString(2131953283);
               String changeStr = String.format(LOCALE, " %s %.2f", changeLabel, p.change);
               this.append(builder, " %s%s %.2f", changeLabel, this.padding(changeStr.length()), p.change);
               this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
               builder.setLength(0);
            }
         }

         builder.append(this.getSeparatorLine());
         this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
         builder.setLength(0);
         // The tip needs a positive tip and printer item 25. Because it sits inside the payments
         // block, a trial receipt or an order without active payments never shows it.
         if (this.order.tip > 0.0 && this.printer.hasItem(25)) {
            double tipVal = this.order.tip;
            String tipLabel = this.context.getString(2131953657);
            String tipStr = String.format(LOCALE, " %s %.2f", tipLabel, tipVal);
            this.append(builder, " %s%s %.2f", tipLabel, this.padding(tipStr.length()), tipVal);
            this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
            builder.setLength(0);
            builder.append(this.getSeparatorLine());
            this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
            builder.setLength(0);
         }
      }

      if (this.printer.hasItem(40)) {
         // The kitchen printer's display name is used. The resource text replaces it when there is
         // no kitchen printer or when the sanitized name is empty.
         amountStr = this.order.kitchenPrinter == null ? this.context.getString(2131952114) : this.order.kitchenPrinter.getDisplayName();
         amountStr = TextFormat.sanitizeText(amountStr);
         if (amountStr.isEmpty()) {
            amountStr = this.context.getString(2131952114);
         }

         String waiterLine = " " + this.context.getString(2131953742) + ": " + amountStr;
         // The gap is placed between the label and the name, so the name ends at the right edge of
         // the line. The builder still holds the separator afterwards, and the following blocks
         // clear it before use.
         this.append(builder, " %s: %s%s", this.context.getString(2131953742), this.padding(waiterLine.length()), amountStr);
         this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
         builder.setLength(0);
         builder.append(this.getSeparatorLine());
         this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
      }

      if (this.isReservation) {
         builder.setLength(0);
         builder.append("\r\n");
         builder.append("\r\n");
         builder.append("------------------------------");
         builder.append("\r\n");
         // The reservation footer is two blank lines, a dashed rule and the resource text built by
         // `TextUtil.appendResource`, rendered centred.
         this.commands.add(this.renderText(TextUtil.appendResource(this.context, 2131951929, builder, "\r\n", "\r\n"), this.textSize, 0, Alignment.ALIGN_CENTER));
      }

      builder.setLength(0);
      // `String.format` is given an empty string as its argument, so any `%s` in the resource text
      // prints as nothing.
      builder.append(String.format(this.context.getString(2131953795), ""));
      // Only `medium` receipt size adds an extra line break after the footer text.
      if (this.printer.receiptSize == ReceiptSize.medium) {
         builder.append("\r\n");
      }

      this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_CENTER));
      if (this.printer.hasItem(32)) {
         this.addBarcode(this.order);
      }

      this.commands.add("\u001b*rB".getBytes());
      return null;
   }

   // Shortens the item name when the line with its price does not fit the receipt width
   public final void appendItemLine(StringBuilder builder, OrderItem item, double price) {
      // `margin` is the number of characters by which " name price" exceeds the line width.
      String name = PrinterUtils.getItemDisplayName(item, false, this.context, this.type, 2);
      String line = String.format(LOCALE, " %s %.2f", name, price);
      int margin = line.length() - this.imageSize;
      // If the name is long enough, margin+1 characters are cut and replaced by one "." so the
      // line fits exactly. For example, imageSize 32, a 40-character name and price 12.50 give a
      // 47-character line and margin 15. The name becomes 24 characters plus ".", `padding(47)` is
      // empty, and the output is 1+25+1+5 = 32 characters.
      if (margin > 0) {
         String prefixName;
         if (margin + 1 < name.length() - 11) {
            prefixName = name.substring(0, name.length() - 1 - margin) + ".";
         } else {
            // Otherwise the name becomes its first 12 characters plus "...", and `line` is rebuilt
            // so `padding` measures the shortened text.
            prefixName = name.substring(0, 12) + "...";
            line = String.format(LOCALE, " %s %.2f", prefixName, price);
         }

         name = prefixName;
      }

      // There is no space before the price because `padding` already counted the space from
      // `line`. For example, " Soup 8.50" is 10 characters, so 22 spaces follow " Soup " when
      // imageSize is 32.
      builder.append(String.format(LOCALE, " %s %s%.2f", name, this.padding(line.length()), price));
   }

   /**
    * Inactive items produce nothing. A root item renders its own line at once, then one wrapped "
    * * " line for each active sub-item. A child item that is prepared and takeaway prints no line
    * of its own and recurses into the sub-items from `copySubItems`, flushing each one. Any other
    * item writes its line into the builder, followed by wrapped details when there are any. With
    * no details the line stays in the builder, and the caller must flush it.
    */
   public final void appendItem(StringBuilder builder, OrderItem item) {
      if (item.active) {
         if (item.isRootItem()) {
            this.appendItemLine(builder, item, AppUtils.roundTo2Decimals(item.price));
            this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
            builder.setLength(0);
            List subs = item.getActiveSubItems();
            Iterator iterator = subs.iterator();

            while(iterator.hasNext()) {
               OrderItem sub = (OrderItem)iterator.next();
               this.appendWrapped(builder, StringHelpers.concat("   * ", sub.name, ": ", PrinterUtils.getItemsText(this.context, sub, this.trial)));
            }
         } else if (item.hasParent() && item.isPrepared() && item.isTakeaway()) {
            List subItems = item.copySubItems();
            Iterator iterator = subItems.iterator();

            while(iterator.hasNext()) {
               this.appendItem(builder, (OrderItem)iterator.next());
               if (builder.length() != 0) {
                  this.commands.add(this.renderText(builder.toString(), this.textSize, 0, Alignment.ALIGN_NORMAL));
                  builder.setLength(0);
               }
            }
         } else {
            String details = PrinterUtils.getItemsText(this.context, item, this.trial);
            this.appendItemLine(builder, item, AppUtils.roundTo2Decimals(item.price));
            if (details.length() > 0) {
               this.appendWrapped(builder, StringHelpers.concat("   ", this.context.getString(2131952278), ": ", details));
            }
         }
      }

   }

   // Spaces that fill the rest of the line after the given number of characters
   public final String padding(int offset) {
      // Returns imageSize − offset spaces, or an empty string when offset is at least imageSize.
      // For example, with imageSize 32, offset 10 gives 22 spaces and offset 40 gives "".
      StringBuilder builder = new StringBuilder();
      if (this.imageSize - offset > 0) {
         for(int x = 0; x < this.imageSize - offset; ++x) {
            builder.append(" ");
         }
      }

      return builder.toString();
   }

   @Override
   public final void onUnableToReadResponse(PosApplication context, PrintJob message, Receipt2 device) {
      // After the base handling, a non-fiscalization alert is shown for this order and device.
      super.onUnableToReadResponse(context, message, device);
      PrinterUtils.showFiscalAlert(this.order, message, device, context, AlertType.nonFiscalizationAlert);
   }
}
