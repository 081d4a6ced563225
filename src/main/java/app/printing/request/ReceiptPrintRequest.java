/*
 * Builds the fiscal printer line for one order item, or a fixed test line when no item is given,
 * and reports failed prints through PrinterUtils. initMessage takes the item name, a sub-item or
 * items text, the tax letter and rounded amounts, and writes them as a "D" record split by byte 0
 * and the byte pairs 27 129 and 27 130. Each constructor ends by building the message, so the
 * fields it reads must already be set.
 */
package app.printing.request;

import android.content.Context;

import app.model.Order;
import app.model.OrderItem;
import app.model.Receipt2;

import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.format.AppUtils;
import app.format.TextFormat;

import app.math.CharUtils;

import app.print.helpers.PrinterUtils;

import app.printing.base.FiscalCommand;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public final class ReceiptPrintRequest extends FiscalCommand {
    /**
     * Chooses which test line is built when receipt is null; only the value 1 is treated
     * specially.
     */
    public int version;
    public Context context;
    /**
     * The item being printed; when it is null, the test line is built instead.
     */
    public OrderItem receipt;

    /**
     * No item is set here, so initMessage builds the test line for this version, with type other.
     */
    public ReceiptPrintRequest(int version, Receipt2 receipt2) {
        super(receipt2, PrintJobType.other);
        this.version = version;
        this.message = initMessage();
    }

    /**
     * receipt and context are assigned before initMessage, which reads both.
     */
    public ReceiptPrintRequest(Receipt2 receipt2, Context context, OrderItem orderItem, Order order) {
        super(receipt2, PrintJobType.receipt);
        this.receipt = orderItem;
        this.context = context;
        this.order = order;
        this.message = initMessage();
    }

    /**
     * After the base handling, handleFiscalUpdate runs only for a FAILED result with an order set;
     * its last flag is true only when the reply is exactly "p".
     */
    public final void onPostExecute(OperationResult operationResult, String str, PosApplication posApplication, PrintJob printJob) {
        super.onPostExecute(operationResult, str, posApplication, printJob);
        if (operationResult == OperationResult.FAILED) {
            Order order = this.order;
            if (order != null) {
                if ("p".equals(str)) {
                    PrinterUtils.handleFiscalUpdate(str, order, operationResult, posApplication, this.printer, this.type, printJob, true);
                } else {
                    PrinterUtils.handleFiscalUpdate(str, order, operationResult, posApplication, this.printer, this.type, printJob, false);
                }
            }
        }
    }

    public final String initMessage() {
        OrderItem orderItem = this.receipt;
        if (orderItem != null) {
            String itemDisplayName = PrinterUtils.getItemDisplayName(orderItem, false, this.context, this.type, 1);
            char taxLetter = CharUtils.toTaxLetter(this.receipt.taxCode);
            double roundTo2Decimals = AppUtils.roundTo2Decimals(this.receipt.totalAmount);
            // The item name is cut to 40 by ellipsize and then sanitized.
            String sanitizeText = TextFormat.sanitizeText(TextFormat.ellipsize(itemDisplayName, 40));
            StringBuilder sb = new StringBuilder();
            // Root items list their active sub-items, each name led by a space and the names
            // joined by commas, e.g. Ice and Lemon give " Ice, Lemon"; other items use
            // getItemsText.
            if (this.receipt.isRootItem()) {
                for (OrderItem subItem : (ArrayList<OrderItem>) this.receipt.getActiveSubItems()) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    Locale locale = Locale.ENGLISH;
                    sb.append(" " + subItem.name);
                }
            } else {
                sb.append(PrinterUtils.getItemsText(this.context, this.receipt, false));
            }
            // The sub-text is also cut to 40 and sanitized; if it ends up empty, the single-line
            // layout below is used.
            String sanitizeText2 = TextFormat.sanitizeText(TextFormat.ellipsize(sb.toString(), 40));
            double roundedPrice = this.receipt.getRoundedPrice();
            double roundPriceToScale = PrinterUtils.roundPriceToScale(this.receipt, roundTo2Decimals);
            // The amount printed after "a" is the item total rounded to two decimals.
            double amount = 0.0d + roundTo2Decimals;
            double unpaidAmount = this.receipt.getUnpaidAmount();
            if (unpaidAmount > 0.0d && this.printer.hasItem(25)) {
                // results are computed but not used for the printed amount
                AppUtils.roundTo2Decimals(this.receipt.getUnpaidAmount());
                AppUtils.roundTo2Decimals(AppUtils.roundTo2Decimals(roundedPrice * roundPriceToScale) - amount);
            }
            // One-line layout: "D", the upper-cased name, byte 0, getRoundedPrice and the
            // roundPriceToScale value joined by "*", bytes 27 129, "a" plus the amount, bytes 27
            // 130, then the tax letter.
            if (sanitizeText2.length() <= 0) {
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    byteArrayOutputStream.write("D".getBytes(CHARSET));
                    byteArrayOutputStream.write(sanitizeText.toUpperCase().getBytes(CHARSET));
                    byteArrayOutputStream.write(0);
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(TextFormat.formatDecimal(roundedPrice));
                    sb2.append("*");
                    sb2.append(TextFormat.formatDecimal(roundPriceToScale));
                    byteArrayOutputStream.write(sb2.toString().getBytes(CHARSET));
                    byteArrayOutputStream.write(27);
                    byteArrayOutputStream.write(129);
                    StringBuilder sb3 = new StringBuilder("a");
                    sb3.append(TextFormat.formatDecimal(amount));
                    byteArrayOutputStream.write(sb3.toString().getBytes(CHARSET));
                    byteArrayOutputStream.write(27);
                    byteArrayOutputStream.write(130);
                    byteArrayOutputStream.write(taxLetter);
                    return new String(byteArrayOutputStream.toByteArray(), CHARSET);
                } catch (IOException e) {
                    e.toString();
                    return "";
                }
            } else {
                try {
                    ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
                    byteArrayOutputStream2.write("D".getBytes(CHARSET));
                    byteArrayOutputStream2.write(sanitizeText.toUpperCase().getBytes(CHARSET));
                    byteArrayOutputStream2.write(0);
                    StringBuilder sb4 = new StringBuilder();
                    sb4.append(TextFormat.formatDecimal(roundedPrice));
                    sb4.append("*");
                    sb4.append(TextFormat.formatDecimal(roundPriceToScale));
                    byteArrayOutputStream2.write(sb4.toString().getBytes(CHARSET));
                    // Same record as the one-line layout, except that bytes 10 and 13 and the
                    // sub-text are placed between the "*" pair and the 27 129 pair.
                    byteArrayOutputStream2.write(10);
                    byteArrayOutputStream2.write(13);
                    byteArrayOutputStream2.write(sanitizeText2.getBytes(CHARSET));
                    byteArrayOutputStream2.write(27);
                    byteArrayOutputStream2.write(129);
                    StringBuilder sb5 = new StringBuilder("a");
                    sb5.append(TextFormat.formatDecimal(amount));
                    byteArrayOutputStream2.write(sb5.toString().getBytes(CHARSET));
                    byteArrayOutputStream2.write(27);
                    byteArrayOutputStream2.write(130);
                    byteArrayOutputStream2.write(taxLetter);
                    return new String(byteArrayOutputStream2.toByteArray(), CHARSET);
                } catch (IOException e2) {
                    e2.toString();
                    return "";
                }
            }
        } else {
            // test line used when no order item is set
            int variant = this.version;
            // version 1 gives the line priced 16.0; any other value gives the one priced 4.0.
            String name = variant == 1 ? "Pstrag z patelni (test)" : "Herbata smakowa (test)";
            double price = variant == 1 ? 16.0d : 4.0d;
            try {
                ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream();
                byteArrayOutputStream3.write("D".getBytes(CHARSET));
                byteArrayOutputStream3.write(name.toUpperCase().getBytes(CHARSET));
                byteArrayOutputStream3.write(0);
                StringBuilder sb6 = new StringBuilder();
                // The first field is 1.0 here, and the amount after "a" repeats the price.
                sb6.append(TextFormat.formatDecimal(1.0d));
                sb6.append("*");
                sb6.append(TextFormat.formatDecimal(price));
                byteArrayOutputStream3.write(sb6.toString().getBytes(CHARSET));
                byteArrayOutputStream3.write(27);
                byteArrayOutputStream3.write(129);
                StringBuilder sb7 = new StringBuilder("a");
                sb7.append(TextFormat.formatDecimal(price));
                byteArrayOutputStream3.write(sb7.toString().getBytes(CHARSET));
                byteArrayOutputStream3.write(27);
                byteArrayOutputStream3.write(130);
                // Byte 65 is the ASCII letter A, written where item lines put the tax letter.
                byteArrayOutputStream3.write(65);
                return new String(byteArrayOutputStream3.toByteArray(), CHARSET);
            } catch (IOException e3) {
                e3.toString();
                return "";
            }
        }
    }
}
