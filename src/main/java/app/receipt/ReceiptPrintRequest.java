/*
 * Builds the JSON body for printing an order's sales receipt: order identity, an optional tax id
 * and cashier initials, one line per item, the settled payments, an order-level discount and a
 * short extra-info line. Items that have a parent and are prepared are replaced by their active
 * sub-items. Prices go out as integer cents. After the printer answers, the fiscal update helper
 * runs for every result, and an unreadable reply raises a fiscalization alert.
 */
package app.receipt;

import android.content.Context;
import android.text.TextUtils;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.format.TextFormat;
import app.model.Order;
import app.model.OrderItem;
import app.model.Payment;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import commands.ErrorHandler;

import mapping.DeviceTypeMapper;

public final class ReceiptPrintRequest extends PrintRequest implements ErrorHandler {
    public final PosApplication terminal;

    public ReceiptPrintRequest(Order order, Receipt2 receipt, PosApplication terminal) {
        super(receipt, PrintJobType.receipt);
        // order and terminal are set before initMessage, because it reads both.
        this.order = order;
        this.terminal = terminal;
        this.message = this.initMessage();
    }

    @Override
    public final String getEndpoint() {
        return "/print";
    }

    @Override
    public final String initMessage() {
        String data = "";
        try {
            JSONObject _final = new JSONObject();
            _final.put("id", this.order.id.toString());
            _final.put("transactionNo", this.order.getDisplayName());
            String invoiceOrClientNumber = PrinterUtils.getInvoiceOrClientNumber(this.order);
            // taxIdNumber is left out entirely when the helper returns null or an empty string.
            if (!TextUtils.isEmpty(invoiceOrClientNumber)) {
                _final.put("taxIdNumber", invoiceOrClientNumber);
            }
            if (this.printer.hasItem(40)) {
                String name = this.order.kitchenPrinter.getName();
                String niceInitials = TextFormat.sanitizeText(name);
                if (niceInitials.isEmpty()) {
                    niceInitials = "SW";
                }
                // At most two characters are sent, but the slice length is bounded by the raw
                // name; a one-character name that sanitizes to nothing sends S from the SW
                // fallback.
                _final.put("cashierInitials", niceInitials.substring(0, Math.min(name.length(), 2)));
            }
            JSONArray rpItems = new JSONArray();
            // filterItems(true) supplies the items; context is re-read from terminal on each pass
            // and is used only for display names.
            Iterator<OrderItem> it = this.order.filterItems(true).iterator();
            while (true) {
                Context context = this.terminal;
                if (!it.hasNext()) break;
                OrderItem item = it.next();
                // Each item gives a single line unless it both has a parent and is prepared; in
                // that case it gives one line per active sub-item, using the same arithmetic.
                if (!item.hasParent() || !item.isPrepared()) {
                    double menuItemPrice = AppUtils.roundTo2Decimals(item.basePrice);
                    // getRoundedPrice is used as the quantity sent below.
                    double amount = item.getRoundedPrice();
                    double unpaidAmount = AppUtils.roundTo2Decimals(item.getUnpaidAmount());
                    double singlePrice = menuItemPrice + unpaidAmount;
                    double itemPrice = PrinterUtils.roundPriceToScale(item, singlePrice);
                    // The product is first cut to seven significant digits (DECIMAL32), then to
                    // two decimals with half-up rounding.
                    double totalPrice = new BigDecimal(itemPrice * amount, MathContext.DECIMAL32).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    // Algebraically this is totalPrice minus menuItemPrice, since unpaidAmount
                    // cancels. Example: basePrice 2.50, unpaid 0, quantity 2 and roundPriceToScale
                    // returning 2.50 give totalPrice 5.00 and a discount of 2.50, sent as 250 with
                    // Decrease.
                    double totalDiscount = totalPrice - singlePrice + unpaidAmount;
                    JSONObject rpItem = new JSONObject();
                    String name2 = PrinterUtils.getItemDisplayName(item, false, context, this.type, 1);
                    rpItem.put("name", name2.substring(0, Math.min(name2.length(), 80)));
                    rpItem.put("quantity", amount);
                    rpItem.put("priceSingle", (int) Math.round(itemPrice * 100.0));
                    // A zero discount omits both discount keys; a negative one is sent as a
                    // negative cent count labelled Increase.
                    if (totalDiscount != 0.0) {
                        rpItem.put("discount", (int) Math.round(totalDiscount * 100.0));
                        rpItem.put("discountType", totalDiscount > 0.0 ? "Decrease" : "Increase");
                    }
                    rpItem.put("taxCode", item.taxCode);
                    rpItems.put(rpItem);
                } else {
                    // Sub-item lines repeat the parent-branch computation; amount is read after
                    // singlePrice here, but that order does not change the values.
                    for (OrderItem _inner : item.getActiveSubItems()) {
                        double menuItemPrice = AppUtils.roundTo2Decimals(_inner.basePrice);
                        double unpaidAmount = AppUtils.roundTo2Decimals(_inner.getUnpaidAmount());
                        double singlePrice = menuItemPrice + unpaidAmount;
                        double amount = _inner.getRoundedPrice();
                        double itemPrice = PrinterUtils.roundPriceToScale(_inner, singlePrice);
                        double totalPrice = new BigDecimal(itemPrice * amount, MathContext.DECIMAL32).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        double totalDiscount = totalPrice - singlePrice + unpaidAmount;
                        JSONObject rpItem = new JSONObject();
                        String name2 = PrinterUtils.getItemDisplayName(_inner, false, context, this.type, 1);
                        rpItem.put("name", name2.substring(0, Math.min(name2.length(), 80)));
                        rpItem.put("quantity", amount);
                        rpItem.put("priceSingle", (int) Math.round(itemPrice * 100.0));
                        if (totalDiscount != 0.0) {
                            rpItem.put("discount", (int) Math.round(totalDiscount * 100.0));
                            rpItem.put("discountType", totalDiscount > 0.0 ? "Decrease" : "Increase");
                        }
                        rpItem.put("taxCode", _inner.taxCode);
                        rpItems.put(rpItem);
                    }
                }
            }
            JSONArray rpPay = new JSONArray();
            for (Payment payment : this.order.getActivePayments()) {
                if (payment.active && payment.isSettled()) {
                    JSONObject rpPayment = new JSONObject();
                    int paymentType = DeviceTypeMapper.toTypeCode(payment.methodCode);
                    String paymentName;
                    // Type codes 3, 9 and 10 share Transfer; any code not listed becomes Other.
                    switch (paymentType) {
                        case 0:
                            paymentName = "Cash";
                            break;
                        case 1:
                            paymentName = "CreditCard";
                            break;
                        case 2:
                            paymentName = "Voucher";
                            break;
                        case 3:
                        case 9:
                        case 10:
                            paymentName = "Transfer";
                            break;
                        default:
                            paymentName = "Other";
                            break;
                    }

                    // Cash reports tendered and change instead of amount, so tendered 20.00 and
                    // change 4.50 are sent as 2000 and 450.
                    if (paymentName.equals("Cash")) {
                        // The int cast drops any fraction left after roundTo2Decimals, truncating
                        // toward zero rather than rounding as the item prices do.
                        int amount = (int) AppUtils.roundTo2Decimals(payment.tendered * 100.0);
                        int change = (int) AppUtils.roundTo2Decimals(payment.change * 100.0);
                        rpPayment.put("paymentType", paymentName);
                        rpPayment.put("amount", amount);
                        rpPayment.put("change", change);
                    } else {
                        int amount = (int) AppUtils.roundTo2Decimals(payment.amount * 100.0);
                        rpPayment.put("paymentType", paymentName);
                        if (paymentName.equals("Other")) {
                            // Descriptions under three characters get two leading spaces, so X is
                            // sent as two spaces followed by X; longer ones are cut to 20
                            // characters.
                            if (payment.description.length() < 3) {
                                rpPayment.put("name", "  " + payment.description);
                            } else {
                                // Math.min bounds the cut, so descriptions of 3 to 20 characters
                                // pass whole.
                                rpPayment.put("name", payment.description.substring(0, Math.min(payment.description.length(), 20)));
                            }
                        }
                        rpPayment.put("amount", amount);
                    }
                    rpPay.put(rpPayment);
                }
            }

            // The top-level discount is getPaidTotal in cents, and it appears only when
            // hasPositivePayments is true.
            if (this.order.hasPositivePayments()) {
                int orderTotalDiscount = (int) AppUtils.roundTo2Decimals(this.order.getPaidTotal() * 100.0);
                _final.put("discount", orderTotalDiscount);
            }
            _final.put("items", rpItems);
            _final.put("payments", rpPay);

            // extraInfo joins a string resource, ': #' and the printer name, then keeps the first
            // 44 characters.
            String label = this.terminal.getString(2131953809);
            getPrinter();
            String extraInfo = label + ": #" + PrinterUtils.getPrinterName(this.order);
            _final.put("extraInfo", extraInfo.substring(0, Math.min(extraInfo.length(), 44)));
            data = _final.toString();
        } catch (Exception e) {
            // Any exception discards everything built so far and leaves the body empty.
            e.toString();
        }
        return data;
    }

    @Override
    public final void onPostExecute(OperationResult receiptResult, String message, PosApplication terminalApp, PrintJob printJob) {
        super.onPostExecute(receiptResult, message, terminalApp, printJob);
        // This runs for every result, whereas the base acts only on FAILED.
        PrinterUtils.handleFiscalUpdate(message, this.getOrder(), receiptResult, terminalApp, this.printer, this.type, printJob, false);
    }

    @Override
    public final void onUnableToReadResponse(com.galmelor.poslib.PosApplication terminalApp, PrintJob printJob, Receipt2 receiptData) {
        super.onUnableToReadResponse(terminalApp, printJob, receiptData);
        // The fiscalization alert is raised only after the base class has handled the unreadable
        // reply.
        PrinterUtils.showFiscalAlert(this.order, printJob, receiptData, terminalApp, AlertType.fiscalizationAlert);
    }
}
