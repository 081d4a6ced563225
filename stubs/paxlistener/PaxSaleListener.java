// Stand-in for the PAX payment SDK: turns the PAX app's sale answer into the register's card
// transaction and hands it to the payment result callback.
package paxlistener;

import android.content.Context;

import java.math.BigDecimal;

import app.model.PaymentProvider;
import callbacks.PaymentResult;
import format.PaymentReceipt;
import pos.message.ResultCode;
import pos.message.SaleResponse;

public final class PaxSaleListener {

    private final BigDecimal amount;
    private final BigDecimal tip;
    private final PaymentResult result;

    public PaxSaleListener(Context context, BigDecimal amount, BigDecimal tip, PaymentResult result) {
        this.amount = amount;
        this.tip = tip;
        this.result = result;
    }

    public void onResponse(SaleResponse response) {
        PaymentReceipt receipt = new PaymentReceipt(PaymentProvider.PAX);
        receipt.createdAt = response.getDateTime();
        receipt.tid = response.getTerminalId();
        receipt.merchantId = response.getMerchantId();
        receipt.referenceNumber = String.valueOf(response.getReferenceNumber());
        if (response.getResultCode() == ResultCode.APPROVED) {
            receipt.status = "ok";
            receipt.amount = amount.doubleValue();
        } else {
            receipt.status = "error";
        }
        result.onPaxPepPay(receipt, amount, tip);
    }
}
