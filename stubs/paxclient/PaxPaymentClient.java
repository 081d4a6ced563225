// Stand-in for the PAX payment SDK and the PAX payment app on the device: a sale request is
// answered at once, approved for the amount it was sent, with the terminal's references.
package paxclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Date;

import paxlistener.PaxSaleListener;
import pos.message.ResultCode;
import pos.message.SaleRequest;
import pos.message.SaleResponse;

public final class PaxPaymentClient {

    private static long nextReference = 1;

    private final Context context;

    public PaxPaymentClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void sale(SaleRequest request, PaxSaleListener listener) {
        long reference;
        synchronized (PaxPaymentClient.class) {
            reference = nextReference++;
        }
        SaleResponse response = new SaleResponse(1L, request.getAmount() > 0 ? ResultCode.APPROVED : ResultCode.DECLINED,
                new Date(), "PAX-STANDIN", context.getPackageName(), false, reference,
                Collections.singletonMap("AMOUNT", String.valueOf(request.getAmount())));
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(response));
    }
}
