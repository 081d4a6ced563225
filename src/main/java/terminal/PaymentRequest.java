package terminal;

import java.util.Locale;

import com.galmelor.posfiscal.POSFiscalApp;

/**
 * A card sale (transaction type 0) for an amount in major units. The reference goes to the
 * terminal and must come back in its final answer.
 */
public final class PaymentRequest extends AmountLine {

    public final POSFiscalApp app;
    public final double netAmount;
    public final double taxAmount;
    public final double cashback;
    public final String reference;
    public final String currency;

    public PaymentRequest(POSFiscalApp app, double amount, double cashback, String reference, int port) {
        this(app, amount, amount, 0.0, cashback, reference, null, port);
    }

    public PaymentRequest(POSFiscalApp app, double amount, double netAmount, double taxAmount, double cashback,
                          String reference, String currency, int port) {
        super(amount);
        this.app = app;
        this.netAmount = netAmount;
        this.taxAmount = taxAmount;
        this.cashback = cashback;
        this.reference = reference;
        this.currency = currency;
        this.port = port;
        this.expected = reference;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getTimeout() {
        // the customer takes time at the terminal
        return 180000;
    }

    @Override
    public String getPayload() {
        return String.format(Locale.US, "T|%d|%.2f|%.2f|%.2f|%.2f|%s|%s", getType(), amount, netAmount, taxAmount,
                cashback, reference, currency == null ? "" : currency);
    }
}
