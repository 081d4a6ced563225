package format;

import java.util.Date;

import app.model.PaymentProvider;
import time.Clock;

/**
 * Result of one card transaction on a payment terminal or payment application: "ok" status and
 * the amount paid, with the references the terminal gave.
 */
public final class PaymentReceipt {

    public final PaymentProvider provider;

    public String status;
    public double amount;
    public Date createdAt = Clock.now();
    public String currency;

    public String tid;
    public String merchantId;
    public String authorisationCode;
    public String transactionNumber;
    public String referenceNumber;
    public String orderCode;
    public String shortOrderCode;
    public String accountNumber;
    public String isvSourceCode;
    public String aid;
    public String maskedPan;
    public String transactionCode;
    public String histor_json;
    /** the card's transaction certificate (TC cryptogram) */
    public String transactionCertificate;

    public PaymentReceipt(PaymentProvider provider) {
        this.provider = provider;
    }

    @Override
    public String toString() {
        return "PaymentReceipt(provider=" + provider + ", status=" + status + ", amount=" + amount + ", currency=" + currency
                + ", tid=" + tid + ", merchantId=" + merchantId + ", authorisationCode=" + authorisationCode
                + ", transactionNumber=" + transactionNumber + ", referenceNumber=" + referenceNumber + ")";
    }
}
