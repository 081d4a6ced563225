// Stand-in for the Fiserv app2app SDK and the Fiserv payment app on the device. The SDK sends the
// app's requests to the Fiserv app; this stand-in is that app too: it answers at once, the way the
// Fiserv app answers, with an Intent (action com.galmelor.posfiscal.app2app_client) to the
// register's activity carrying the encrypted XML answer: PROVISION_PAYLOAD after provision(),
// PAYLOAD (a SaleToPOIResponse authorising the amount it was sent) after startSale(). The answers
// are started as activities; the host (or a test) delivers them to the activity. Provisioning
// status is reported through a FiservProvisionStatusEvent, as the SDK's status listener does.
package client;

import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import events.FiservProvisionStatusEvent;
import sale.SaleAmount;
import serialization.Serializer;

public final class FiservClient {

    /** Provisioned credentials survive clients, as in the Fiserv app. */
    private static volatile boolean provisioned;

    public final FiservCrypto crypto;
    public final Persister parser;
    public final FiservKeyStore keyStore;

    private final Context context;
    private final JSONObject settings;

    public FiservClient(Context context, JSONObject settings) {
        this.context = context.getApplicationContext();
        this.settings = settings;
        byte[] secret = new byte[16];
        new SecureRandom().nextBytes(secret);
        this.keyStore = new FiservKeyStore(secret);
        this.crypto = new FiservCrypto(secret);
        this.parser = new Persister(new Serializer().matcher);
    }

    /**
     * 0 when the status query went out; the status comes back as FiservProvisionStatusEvent
     * (1 login required, 2 boarding completed).
     */
    public int checkProvisioning() {
        EventBus.getDefault().postSticky(new FiservProvisionStatusEvent(provisioned ? 2 : 1));
        return 0;
    }

    /** Logs the terminal in with its settings; the Fiserv app answers with PROVISION_PAYLOAD. */
    public void provision() {
        boolean ok = settings.optString("login", settings.optString("LOGIN", "")).length() > 0
                || settings.optString("mid", settings.optString("MID", "")).length() > 0;
        provisioned = ok;
        String xml = "<ProvisionResponse><Success>" + ok + "</Success></ProvisionResponse>";
        byte[] header = crypto.newHeader();
        answer("PROVISION_PAYLOAD", crypto.encrypt(xml.getBytes(StandardCharsets.UTF_8), header, crypto.keyDeriver.deriveKey(header)));
    }

    /**
     * 0 when the sale went to the Fiserv app, 2 when the terminal must be provisioned first.
     */
    public int startSale(String transactionId, SaleAmount amount) {
        if (!provisioned) {
            return 2;
        }
        String now = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
        BigDecimal value = amount.value;
        String mid = settings.optString("mid", settings.optString("MID", "0"));
        String xml = "<SaleToPOIResponse>"
                + "<MessageHeader MessageClass=\"Service\" MessageCategory=\"Payment\" MessageType=\"Response\" ServiceID=\"" + transactionId
                + "\" SaleID=\"" + transactionId + "\" POIID=\"FISERV-STANDIN\" ApplicationID=\"A0000000041010\"/>"
                + "<PaymentResponse>"
                + "<Response Result=\"Success\"/>"
                + "<SaleData><SaleTransactionID TransactionID=\"" + transactionId + "\" TimeStamp=\"" + now + "\"/></SaleData>"
                + "<POIData/>"
                + "<PaymentResult>"
                + "<AmountsResp AuthorizedAmount=\"" + value.toPlainString() + "\" Currency=\"PLN\"/>"
                + "<PaymentAcquirerData MerchantID=\"" + mid + "\" AcquirerPOIID=\"FISERV-STANDIN\"><ApprovalCode>"
                + Integer.toString(Math.abs(transactionId.hashCode()) % 1000000) + "</ApprovalCode></PaymentAcquirerData>"
                + "</PaymentResult>"
                + "</PaymentResponse>"
                + "</SaleToPOIResponse>";
        answer("PAYLOAD", crypto.encrypt(xml.getBytes(StandardCharsets.UTF_8), crypto.newHeader(), keyStore.getKey()));
        return 0;
    }

    private void answer(String extra, byte[] payload) {
        Intent intent = new Intent("com.galmelor.posfiscal.app2app_client");
        intent.setPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(extra, payload);
        context.startActivity(intent);
    }
}
