package handlers;

import app.model.Payment;

/**
 * A print command that prints a slip for one payment.
 */
public interface PaymentProvider {

    Payment getPayment();
}
