/*
 * Builds the ordered list of printer rows for a cash slip from one ReceiptLine and the merchant
 * Location taken at construction: a merchant header, a sale or refund title, then POS number,
 * date, amount and description rows, and a signature block. The constructor sets two layout ints
 * from the variant and then calls initMessage, which discards and rebuilds lines. Variant 0 adds a
 * leading cut row, cashier and terminal rows, and a closing command; other variants end with four
 * blank rows instead. A POS number or description that is too long is split: its head sits beside
 * the label and the rest goes through addWrapped or addWrappedWide. Those two helpers read
 * charsPerLine and textStyle in opposite roles, so each must stay paired with the branch whose
 * layout it matches.
 */
package app.receipt3;

import android.text.TextUtils;

import app.enums.PrintJobType;
import app.fiscal.commands.SimpleCommand;
import app.format.TextFormat;
import app.model.Location;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.model.ReceiptLine;
import app.fiscal.base.ReceiptBase;
import app.model.TextUtil;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.R;

import java.util.LinkedList;

/**
 * Besides what ReceiptBase holds, the state is the row list and two layout ints, and initMessage
 * derives every row from them.
 */
public final class CashReportPrintable extends ReceiptBase {
   /**
    * Raw list mixing CutLine, TextLine and SimpleCommand entries in print order; initMessage
    * assigns a new list on each call, so rows added through the wrap helpers before that call are
    * dropped.
    */
   public LinkedList lines;
   // Layout variant: 0 wraps the report in printer commands, any other value prints it plain
   public final int variant;
   /**
    * Supplies every localized label and the terminal short id read by initMessage.
    */
   public final PosApplication context;
   public final ReceiptLine report;
   /**
    * Captured once in the constructor, so a later rebuild still prints the location that was
    * current at construction.
    */
   public final Location merchant;

   /**
    * Not final because initMessage may overwrite both ints for variant 0, depending on the printer
    * model.
    */
   public int charsPerLine;
   public int textStyle;


   /**
    * Variant 1 stores 38 in charsPerLine and 711 in textStyle, and any other variant stores the
    * reverse; initMessage then reads whichever field its branch treats as the width.
    */
   public CashReportPrintable(Receipt2 printer, ReceiptLine line,
         PosApplication app, int type) {
      super(printer, PrintJobType.cash_report);
      this.variant = type;

      switch (type) {
         case 1:
            this.charsPerLine = 38;
            textStyle = 711;
            break;
         default:
            this.charsPerLine = 711;
            textStyle = 38;
            break;
      }

      this.context = app;
      this.report = line;
      this.merchant = app.getCurrentLocation();

      // Must stay after context, report and merchant are assigned, because initMessage reads all
      // three; message is cleared only after the rows are built.
      this.initMessage();
      this.message = null;
   }


   /**
    * Returns null on both paths; its real output is the rebuilt lines list.
    */
   @Override
   public final String initMessage() {
      switch (this.variant) {
         case 0: {
            this.lines = new LinkedList<>();

            // POSNET_P is tested first, so it wins even when hasItem(26) also holds, and it
            // restores the constructor's default pair; hasItem(26) gives width 28 with 183 in the
            // style slot; a printer matching neither keeps the constructor values.
            if (printer.printerModel == PrinterModel.POSNET_P) {
               this.charsPerLine = 711;
               this.textStyle = 38;
            } else if (printer.hasItem(26)) {
               this.charsPerLine = 183;
               this.textStyle = 28;
            }

            boolean isRefund = false;
            // Only a strictly negative amount selects the refund wording and sign flip; zero
            // prints as a sale.
            if (report.amount < 0) {
               isRefund = true;
            }

            // These locals shadow the fields but refer to the same list and printer, so adds here
            // and in the wrap helpers land in one list.
            LinkedList lines = this.lines;
            Receipt2 printer = this.printer;

            // The cut row is emitted only in this branch, ahead of every text row.
            lines.add(new CutLine(31, printer));

            // In this layout textStyle holds the line width and charsPerLine the style
            int lineWidth = this.textStyle;
            PrintJobType type = this.type;
            int textStyle = this.charsPerLine;
            lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, merchant.displayName), type));

            String name = null;
            // Middle name is added only after a first name, and last name only after a middle
            // name, so first A, middle B, last C gives "A B/C", while an empty middle name drops
            // the last name too.
            if (!TextUtils.isEmpty(merchant.firstName)) {
               name = merchant.firstName;
               if (!TextUtils.isEmpty(merchant.middleName)) {
                  name = name + " " + merchant.middleName;
                  if (!TextUtils.isEmpty(merchant.lastName)) {
                     name = name + "/" + merchant.lastName;
                  }
               }

               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, name), type));
            }

            // Either street part alone is enough to print the address row; both parts are joined
            // with one space.
            if (!TextUtils.isEmpty(merchant.streetName) || !TextUtils.isEmpty(merchant.streetNumber)) {
               name = merchant.streetName + " " + merchant.streetNumber;
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, name), type));
            }

            // The city row always prints, even when the city is empty, with ": " placed between
            // label and value.
            StringBuilder city = new StringBuilder();
            TextUtil.appendResource(context, R.string.location_city, city, ": ");
            lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, city.append(merchant.city).toString()), type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            if (isRefund) {
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.report_refund).toUpperCase()), type));
            } else {
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.report_sale).toUpperCase()), type));
            }

            lines.add(new TextLine(textStyle, printer, "\n", type));

            String text;
            String desc1;
            // The 1 counts the colon added in the fitting case; for example a 6-character label,
            // width 28 and a 30-character number give 37 > 28, so truncate is 21: 21 characters go
            // beside the bare label and the other 9 are wrapped below.
            if (context.getString(R.string.pos_no).length() + 1 + report.posNumber.length() > lineWidth) {
              int truncate = lineWidth - context.getString(R.string.pos_no).length() - 1;
              desc1 = context.getString(R.string.pos_no);
              text = report.posNumber.substring(0, truncate);
              lines.add(new TextLine(printer, textStyle, desc1, text, type));
              addWrappedWide(report.posNumber.substring(truncate));
            } else {
                // Only the fitting case adds the colon to the label; the split case uses the bare
                // resource string.
                desc1 = TextUtil.appendResourceString(context, R.string.pos_no, new StringBuilder(), ":");
                lines.add(new TextLine(printer, textStyle, desc1, report.posNumber, type));
            }
            // Skipped when the cashier name is null or empty; the default branch has no cashier
            // row at all.
            if (!TextUtils.isEmpty(report.cashierName)) {
                lines.add(new TextLine(printer, textStyle, context.getString(R.string.report_cashier), report.cashierName, type));
            }

            // The terminal row exists only in this branch.
            desc1 = context.getString(R.string.terminal);
            text = context.getTerminalShortId();
            lines.add(new TextLine(printer, textStyle, desc1, text , type));
            desc1 = TextUtil.appendResourceString(context, R.string.label_shared_datetime, new StringBuilder(), ":");
            text = TextFormat.formatDateTime(report.date);
            lines.add(new TextLine(printer, textStyle, desc1, text , type));
            if (isRefund) {
               // A refund prints its amount as positive, so -12.5 is formatted as 12.5 under the
               // refund title.
               lines.add(new TextLine(printer, textStyle, context.getString(R.string.shared_amount), TextFormat.formatDecimal((double)(-1) * report.amount), type));
            } else {
               lines.add(new TextLine(printer, textStyle, context.getString(R.string.shared_amount), TextFormat.formatDecimal(report.amount), type));
            }
            text = null;
            desc1 = context.getString(R.string.shared_description);
            // Unlike the POS row, no separator is counted here: with width 28, a 11-character
            // label and a 40-character description, 51 > 28, so 17 characters sit beside the label
            // and 23 are wrapped.
            if (context.getString(R.string.shared_description).length() + report.getDescriptionText().length() > lineWidth) {
              text = report.getDescriptionText().substring(0, 0 + lineWidth - context.getString(R.string.shared_description).length());
              lines.add(new TextLine(printer, textStyle, context.getString(R.string.shared_description), text, type));
              addWrappedWide(report.getDescriptionText().substring(0 + lineWidth - context.getString(R.string.shared_description).length()));
            } else {
              text = report.getDescriptionText();
              lines.add(new TextLine(printer, textStyle, context.getString(R.string.shared_description), text, type));
            }

            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            text = formatLine(lineWidth, textStyle, "----------------------------");
            lines.add(new TextLine(textStyle, printer, text, type));
            lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.label_shared_cashier_signature)), type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, text, type));
            if (isRefund) {
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.message_cash_refund)), type));
            } else {
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.message_cash_deposit)), type));
            }

            lines.add(new TextLine(textStyle, printer, "\n", type));

            // The closing command comes after the last blank row and ends the list for this
            // variant.
            this.lines.add(new SimpleCommand(3, printer));

            return null;
         }
         // Same row order as variant 0 minus the cut row, cashier row, terminal row and closing
         // command; the slip instead ends with four blank rows.
         default: {
            this.lines = new LinkedList<>();

            boolean isRefund = false;
            if (report.amount < 0) {
               isRefund = true;
            }

            LinkedList lines = this.lines;
            Receipt2 printer = this.printer;

            // In this layout charsPerLine holds the line width and textStyle the style
            int lineWidth = this.charsPerLine;
            PrintJobType type = this.type;
            int textStyle = this.textStyle;
            lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, merchant.displayName), type));

            String name = null;
            if (!TextUtils.isEmpty(merchant.firstName)) {
               name = merchant.firstName;
               if (!TextUtils.isEmpty(merchant.middleName)) {
                  name = name + " " + merchant.middleName;
                  if (!TextUtils.isEmpty(merchant.lastName)) {
                     name = name + "/" + merchant.lastName;
                  }
               }

               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, name), type));
            }

            if (!TextUtils.isEmpty(merchant.streetName) || !TextUtils.isEmpty(merchant.streetNumber)) {
               name = merchant.streetName + " " + merchant.streetNumber;
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, name), type));
            }

            StringBuilder city = new StringBuilder();
            TextUtil.appendResource(context, R.string.location_city, city, ": ");
            lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, city.append(merchant.city).toString()), type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            if (isRefund) {
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.report_refund).toUpperCase()), type));
            } else {
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.report_sale).toUpperCase()), type));
            }

            lines.add(new TextLine(textStyle, printer, "\n", type));

            String text;
            String desc1;
            // Same split rule as variant 0, but the remainder is wrapped with charsPerLine as
            // width, matching this branch's reading of the fields.
            if (context.getString(R.string.pos_no).length() + 1 + report.posNumber.length() > lineWidth) {
              int truncate = lineWidth - context.getString(R.string.pos_no).length() - 1;
              desc1 = context.getString(R.string.pos_no);
              text = report.posNumber.substring(0, truncate);
              lines.add(new TextLine(printer, textStyle, desc1, text, type));
              addWrapped(report.posNumber.substring(truncate));
            } else {
                desc1 = TextUtil.appendResourceString(context, R.string.pos_no, new StringBuilder(), ":");
                lines.add(new TextLine(printer, textStyle, desc1, report.posNumber, type));
            }

            desc1 = TextUtil.appendResourceString(context, R.string.label_shared_datetime, new StringBuilder(), ":");
            text = TextFormat.formatDateTime(report.date);
            lines.add(new TextLine(printer, textStyle, desc1, text , type));
            if (isRefund) {
               lines.add(new TextLine(printer, textStyle, context.getString(R.string.shared_amount), TextFormat.formatDecimal((double)(-1) * report.amount), type));
            } else {
               lines.add(new TextLine(printer, textStyle, context.getString(R.string.shared_amount), TextFormat.formatDecimal(report.amount), type));
            }
            text = null;
            if (context.getString(R.string.shared_description).length() + report.getDescriptionText().length() > lineWidth) {
              text = report.getDescriptionText().substring(0, 0 + lineWidth - context.getString(R.string.shared_description).length());
              lines.add(new TextLine(printer, textStyle, context.getString(R.string.shared_description), text, type));
              addWrapped(report.getDescriptionText().substring(0 + lineWidth - context.getString(R.string.shared_description).length()));
            } else {
              text = report.getDescriptionText();
              lines.add(new TextLine(printer, textStyle, context.getString(R.string.shared_description), text, type));
            }

            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            text = formatLine(lineWidth, textStyle, "----------------------------");
            lines.add(new TextLine(textStyle, printer, text, type));
            lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.label_shared_cashier_signature)), type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, text, type));
            if (isRefund) {
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.message_cash_refund)), type));
            } else {
               lines.add(new TextLine(textStyle, printer, formatLine(lineWidth, textStyle, context.getString(R.string.message_cash_deposit)), type));
            }

            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));
            lines.add(new TextLine(textStyle, printer, "\n", type));

            return null;
         }
      }
    }

    /**
     * Splits msg into rows charsPerLine wide, styled with textStyle; with width 38, 75 characters
     * give 75/38+1 = 2 rows (38 and 37), while 76 characters give 3, reduced to 2 because 76 is an
     * exact multiple.
     */
    public void addWrapped(String msg) {
        // Any exception ends the loop; rows already appended stay in the list and the caller is
        // not told.
        try {
            int toAdd = msg.length() / this.charsPerLine + 1;
            // The toAdd > 1 guard keeps one row for an empty message, so an empty remainder still
            // adds one empty TextLine.
            if (msg.length() % this.charsPerLine == 0 && toAdd > 1) {
                --toAdd;
            }

            for (int i = 0; i < toAdd; ++i) {
                // The last row runs to the end of msg, which covers a short tail; every earlier
                // row is exactly one width long.
                if (i == toAdd - 1) {
                    this.lines.add(
                          new TextLine(this.textStyle, this.printer, msg.subSequence(i * this.charsPerLine, msg.length()).toString(), this.type));
                } else {
                    this.lines.add(new TextLine(this.textStyle, this.printer, msg.subSequence(i * this.charsPerLine, this.charsPerLine + i * this.charsPerLine)
                           .toString(), this.type));
                }
            }
        } catch (Exception e) {
          e.toString();
        }
    }

    /**
     * Same arithmetic as addWrapped with the roles swapped, textStyle as width and charsPerLine as
     * style, matching variant 0; with width 28, 60 characters give 3 rows of 28, 28 and 4, and 56
     * characters give 2.
     */
    public void addWrappedWide(String msg) {
        // As in addWrapped, a failure stops the loop silently and keeps the rows appended so far.
        try {
            int toAdd = msg.length() / this.textStyle + 1;
            if (msg.length() % this.textStyle == 0 && toAdd > 1) {
                --toAdd;
            }

            for (int i = 0; i < toAdd; ++i) {
                if (i == toAdd - 1) {
                    this.lines.add(new TextLine(this.charsPerLine, this.printer,
                          msg.subSequence(i * this.textStyle, msg.length()).toString(), this.type));
                } else {
                    this.lines.add(new TextLine(this.charsPerLine, this.printer,
                          msg.subSequence(i * this.textStyle, this.textStyle + i * this.textStyle)
                       .toString(), this.type));
                }
            }
        } catch (Exception e) {
          e.toString();
        }
    }

}
