/*
 * Extends TerminalCallback with the outcomes of a card payment: success or failure with the amount
 * and receipt data, authorization requests and results, an unsupported terminal, and a result
 * carrying the amount paid and the tip.
 */
package callbacks;

import java.math.BigDecimal;

import app.model.PaymentProvider;
import callback.TerminalCallback;
import format.PaymentReceipt;
import payment.Bill;

/**
 * Results of a card payment reported by a payment terminal or payment application.
 */
public interface PaymentResult extends TerminalCallback {

    void onPaxPepPay(PaymentReceipt info, BigDecimal amountPaid, BigDecimal tipAmount);

    void onAuthorizationSuccess(Bill bill);

    void onTerminalNotSupported();

    void onTerminalPaymentFailure(double amount, PaymentReceipt info, Exception e);

    void onTerminalPaymentSuccess(double amount, PaymentReceipt info, Bill bill);

    void onTerminalRequestAuthorization(PaymentProvider provider, Bill bill);
}
