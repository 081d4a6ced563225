package app.contracts;

/**
 * Marks a print job that prints a receipt for a payment.
 */
public interface ReceiptSource {
}
