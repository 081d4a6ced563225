// Stand-in for the Viva Wallet payment app on the device: it takes the register's
// vivapayclient://pay/v1 sale request and answers, as the app does, by opening the request's
// callback address (posfiscalscheme://vivaresult) with the transaction approved for the amount it
// was sent. answer() builds that Intent; the host (or a test) delivers it to the activity.
package standin;

import android.content.Intent;
import android.net.Uri;

import java.util.UUID;

public final class VivaWalletStandIn {

    private VivaWalletStandIn() {
    }

    public static Intent answer(Intent request) {
        Uri uri = request.getData();
        if (uri == null || !"vivapayclient".equals(uri.getScheme())) {
            throw new IllegalArgumentException("not a Viva Wallet request: " + uri);
        }
        String amount = uri.getQueryParameter("amount");
        boolean valid = amount != null && amount.matches("[0-9]+") && Long.parseLong(amount) > 0;
        String reference = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        Uri.Builder answer = Uri.parse(uri.getQueryParameter("callback")).buildUpon()
                .appendQueryParameter("status", valid ? "success" : "fail")
                .appendQueryParameter("message", valid ? "Transaction successful" : "Invalid amount")
                .appendQueryParameter("action", "sale")
                .appendQueryParameter("clientTransactionId", uri.getQueryParameter("clientTransactionId"))
                .appendQueryParameter("amount", valid ? amount : "0")
                .appendQueryParameter("tipAmount", uri.getQueryParameter("tipAmount"))
                .appendQueryParameter("ISV_clientId", uri.getQueryParameter("ISV_clientId"))
                .appendQueryParameter("ISV_sourceCode", uri.getQueryParameter("ISV_sourceCode"))
                .appendQueryParameter("tid", "VIVA-STANDIN")
                .appendQueryParameter("referenceNumber", reference)
                .appendQueryParameter("orderCode", reference)
                .appendQueryParameter("shortOrderCode", reference.substring(0, 6))
                .appendQueryParameter("authorisationCode", reference.substring(6));
        Intent intent = new Intent(Intent.ACTION_VIEW, answer.build());
        intent.setPackage(uri.getQueryParameter("appId"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
