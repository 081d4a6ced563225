/*
 * Builds the JSON body for a returnable packaging document from an order: identity, one line per
 * packaging item, settled payments and an optional order discount. Item arithmetic matches the
 * sales receipt, but each line carries an absolute quantity, a signed discount that is always
 * present, and a product type chosen by the sign of the quantity. After the printer answers, the
 * fiscal update helper runs for every result, and an unreadable reply raises a fiscalization
 * alert.
 */
package app.receipt;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.model.Order;
import app.model.OrderItem;
import app.model.Payment;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import com.galmelor.poslib.printer.PrintJob;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import org.json.JSONArray;
import org.json.JSONObject;

import commands.ErrorHandler;

import mapping.DeviceTypeMapper;

public final class ReturnablePackagingPrintRequest extends PrintRequest implements ErrorHandler {
    public ReturnablePackagingPrintRequest(Order order, Receipt2 receipt) {
        super(receipt, PrintJobType.refundable_deposit);
        this.order = order;
        // order is assigned before initMessage, which dereferences it.
        this.message = this.initMessage();
    }

    @Override
    public final String getEndpoint() {
        return "/printReturnablePackaging";
    }

    @Override
    public final String initMessage() {
        String data = "";
        try {
            JSONObject _final = new JSONObject();
            _final.put("id", this.order.id.toString());
            _final.put("transactionNo", this.order.getDisplayName());
            JSONArray rpItems = new JSONArray();
            for (OrderItem item : order.filterItems(true)) {
                // Items that have a parent and are prepared are replaced by their active
                // sub-items.
                if (!item.hasParent() || !item.isPrepared()) {
                    double menuItemPrice = AppUtils.roundTo2Decimals(item.basePrice);
                    double amount = item.getRoundedPrice();
                    double unpaidAmount = AppUtils.roundTo2Decimals(item.getUnpaidAmount());
                    double singlePrice = menuItemPrice + unpaidAmount;
                    double itemPrice = PrinterUtils.roundPriceToScale(item, singlePrice);
                    double totalPrice = new BigDecimal(itemPrice * amount, MathContext.DECIMAL32).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    // This reduces to totalPrice minus menuItemPrice. Example: quantity -2,
                    // basePrice 0.25, unpaid 0 and roundPriceToScale returning 0.25 give
                    // totalPrice -0.50, so the line sends quantity 2.0, priceSingle 25, discount
                    // -75 and RefundedReturnablePackaging.
                    double totalDiscount = totalPrice - singlePrice + unpaidAmount;
                    JSONObject rpItem = new JSONObject();
                    // Names are sent uncut, unlike the 80-character limit on receipt lines.
                    rpItem.put("name", item.name);
                    // The sign is dropped from quantity and is carried only by productType.
                    rpItem.put("quantity", Math.abs(amount));
                    rpItem.put("priceSingle", (int) Math.round(itemPrice * 100.0));
                    // discount is sent even when it is zero, and no discountType goes with it.
                    rpItem.put("discount", (int) Math.round(totalDiscount * 100.0));
                    rpItem.put("taxCode", item.taxCode);
                    // Zero counts as a sale; only a strictly negative quantity selects
                    // RefundedReturnablePackaging.
                    rpItem.put("productType", amount < 0.0 ? "RefundedReturnablePackaging" : "ReturnablePackaging");
                    rpItems.put(rpItem);
                } else {
                    // Sub-item lines use the same arithmetic and keys as parent-level lines.
                    for (OrderItem _inner : item.getActiveSubItems()) {
                        double menuItemPrice = AppUtils.roundTo2Decimals(_inner.basePrice);
                        double unpaidAmount = AppUtils.roundTo2Decimals(_inner.getUnpaidAmount());
                        double singlePrice = menuItemPrice + unpaidAmount;
                        double amount = _inner.getRoundedPrice();
                        double itemPrice = PrinterUtils.roundPriceToScale(_inner, singlePrice);
                        double totalPrice = new BigDecimal(itemPrice * amount, MathContext.DECIMAL32).setScale(2, RoundingMode.HALF_UP).doubleValue();
                        double totalDiscount = totalPrice - singlePrice + unpaidAmount;
                        JSONObject rpItem = new JSONObject();
                        rpItem.put("name", _inner.name);
                        rpItem.put("quantity", Math.abs(amount));
                        rpItem.put("priceSingle", (int) Math.round(itemPrice * 100.0));
                        rpItem.put("discount", (int) Math.round(totalDiscount * 100.0));
                        rpItem.put("taxCode", _inner.taxCode);
                        rpItem.put("productType", amount < 0.0 ? "RefundedReturnablePackaging" : "ReturnablePackaging");
                        rpItems.put(rpItem);
                    }
                }
            }
            JSONArray rpPay = new JSONArray();
            for (Payment payment : this.order.getActivePayments()) {
                if (payment.active && payment.isSettled()) {
                    JSONObject rpPayment = new JSONObject();
                    // Every payment type, cash included, reports amount, and tendered and change
                    // are not sent; the int cast truncates toward zero after roundTo2Decimals.
                    int amount = (int) AppUtils.roundTo2Decimals(payment.amount * 100.0);
                    int paymentType = DeviceTypeMapper.toTypeCode(payment.methodCode);
                    String paymentName;
                    // This uses the same code mapping as receipts: 0 Cash, 1 CreditCard, 2
                    // Voucher, 3, 9 and 10 Transfer, and everything else Other.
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
                    rpPayment.put("paymentType", paymentName);
                    if (paymentName.equals("Other")) {
                        // Other payments carry the full description, with no padding or length
                        // cut.
                        rpPayment.put("name", payment.description);
                    }
                    rpPayment.put("amount", amount);
                    rpPay.put(rpPayment);
                }
            }

            // The paid total is sent in cents as the top-level discount only when
            // hasPositivePayments holds.
            if (order.hasPositivePayments()) {
                int orderTotalDiscount = (int) AppUtils.roundTo2Decimals(this.order.getPaidTotal() * 100.0);
                _final.put("discount", orderTotalDiscount);
            }
            _final.put("items", rpItems);
            _final.put("payments", rpPay);

            data = _final.toString();
        } catch (Exception e) {
            // Any exception leaves the body as the empty string and drops the partial content.
            e.toString();
        }

        return data;
    }

    @Override
    public final void onPostExecute(OperationResult receiptResult, String message, com.galmelor.poslib.PosApplication terminalApp, PrintJob printJob) {
        super.onPostExecute(receiptResult, message, terminalApp, printJob);
        // This is called for every result after base handling, which itself acts only on FAILED
        // with an order set.
        PrinterUtils.handleFiscalUpdate(message, this.getOrder(), receiptResult, terminalApp, this.printer, this.type, printJob, false);
    }

    @Override
    public final void onUnableToReadResponse(com.galmelor.poslib.PosApplication terminalApp, PrintJob printJob, Receipt2 receiptData) {
        super.onUnableToReadResponse(terminalApp, printJob, receiptData);
        // The alert comes after base handling of the unreadable reply.
        PrinterUtils.showFiscalAlert(this.order, printJob, receiptData, terminalApp, AlertType.fiscalizationAlert);
    }
}
