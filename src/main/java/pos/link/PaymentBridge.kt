/*
 * Hands provisioning credentials and payment requests to an external POS activity. sendCredentials
 * and sendRequest each build a protocol object, write it as XML through a Persister using
 * serializer.matcher, encrypt the bytes with cipher and pass them to launchActivity.
 * launchActivity resolves a single activity for the pos_main action and starts it with the
 * payload, the caller's package name and certificateHash. The lateinit fields context, cipher,
 * serializer and session must be assigned before any method runs, and session.value is cast to
 * SettingsStore to read stored credentials and the authorization flag. broadcastToReceiver
 * separately sends the provision-query action to one matching broadcast receiver.
 */
package pos.link

import android.content.ComponentName
import android.content.Intent
import app.crypto.SessionKeyDeriver
import app.protocol.rtr.MessageCategory
import app.protocol.rtr.MessageKind
import app.protocol.rtr.PaymentAmountInfo
import app.protocol.rtr.PaymentData
import app.protocol.rtr.PaymentRequest
import app.protocol.rtr.RTRAmountsReq
import app.protocol.rtr.RTRMessageHeader
import app.protocol.rtr.RTRSaleTransactionID
import app.protocol.rtr.SaleData
import app.protocol.rtr.SaleToIssuerData
import app.protocol.rtr.SaleToPoiRequest
import app.protocol.rtr.ServiceRequestType
import app.protocol.rtr.TransactionType
import app.provision.model.ProvisionRequest
import app.serialization.RetailerMessageException
import com.galmelor.posfiscal.R
import com.galmelor.poslib.PosApplication
import holder.ValueHolder
import org.simpleframework.xml.core.Persister
import org.threeten.bp.LocalDateTime
import security.LogSink
import serialization.Serializer
import typetoken.SettingsStore
import java.io.ByteArrayOutputStream
import java.math.BigDecimal

class PaymentBridge {
    companion object {
        @JvmField
        var instance: PaymentBridge? = null

        @JvmField
        var timestamp: Long = 0
    }

    lateinit var context: PosApplication
    lateinit var cipher: LogSink
    lateinit var serializer: Serializer
    lateinit var session: ValueHolder
    /**
     * Sent as the SHA256 extra with every launch; while it is null sendRequest returns 4 without
     * launching anything.
     */
    @JvmField
    var certificateHash: ByteArray? = null

    /**
     * Returns 0 after sending the provision-query broadcast, or -1 when no receiver resolves; when
     * several receivers match, only the first one is addressed.
     */
    fun broadcastToReceiver(): Int {
        val intent = Intent()
        intent.action = context.getString(R.string.pos_provision_query)
        val resolves = context.packageManager.queryBroadcastReceivers(intent, 0)
        if (resolves.size > 0) {
            val resolve = resolves.get(0)
            val activity = resolve.activityInfo
            // Setting the component makes the broadcast explicit, so it goes only to that
            // receiver's package and class.
            intent.component = ComponentName(activity.packageName, activity.name)
            context.sendBroadcast(intent)
            println("sent " + context.getString(R.string.pos_provision_query))
            return 0
        }
        return -1
    }

    fun sendCredentials() {
        val store = session.value as SettingsStore

        val testUsername = store.getString("TECHNICAL_USERNAME")
        val testPassword = store.getString("TECHNICAL_USERPASSWORD")
        val allianceCode = store.getString("ALLIANCE_CODE")
        val prefs = store.getSharedPrefs()
        // MID becomes null when the key is absent, so a missing entry cannot be mistaken for the
        // -1 default.
        val mid = if (prefs.contains("MID")) prefs.getLong("MID", -1L) else null
        val storeId = store.getString("STORE_ID")
        val clientId = store.getString("CLIENT_ID")
        val apiToken = store.getAll()
        val provision = ProvisionRequest(testUsername, testPassword, allianceCode, mid, storeId, clientId, "LOGIN", apiToken)

        val stream: ByteArrayOutputStream
        try {
            stream = ByteArrayOutputStream()
            // Any failure while writing is rethrown as RetailerMessageException with the original
            // exception kept as the cause.
            Persister(serializer.matcher).write(provision, stream)
        } catch (exception: Exception) {
            throw RetailerMessageException("Cannot write provided data", exception)
        }
        val plaintext = stream.toByteArray()


        // The key passed to encrypt is derived from this 8-byte random salt, so each call encrypts
        // under a key from a fresh salt.
        val sourceIv = ByteArray(8)
        (cipher.keyDeriver as SessionKeyDeriver).random.nextBytes(sourceIv)
        val payload = cipher.encrypt(plaintext, SessionKeyDeriver.deriveKey(sourceIv))


        // the random salt is carried in the first 8 bytes of the payload
        sourceIv.copyInto(payload, 0, 0, 8)
        // The bytes go under the PROVISION_PAYLOAD extra, and the status code returned by
        // launchActivity is discarded.
        launchActivity(payload, true)
    }

    /**
     * Returns 0 once the activity is started, or 1 when the pos_main action does not resolve to
     * exactly one activity; isProvision chooses between the PROVISION_PAYLOAD and PAYLOAD extras.
     */
    fun launchActivity(payload: ByteArray, isProvision: Boolean): Int {
        val intent = Intent(context.getString(R.string.pos_main))
        if (isProvision) {
            intent.putExtra("PROVISION_PAYLOAD", payload)
        } else {
            intent.putExtra("PAYLOAD", payload)
        }
        intent.putExtra("CLIENT_PACKAGE", context.packageName)
        intent.putExtra("SHA256", certificateHash)

        val resolves = context.packageManager.queryIntentActivities(intent, 0)
        val packageName: String?
        if (resolves.size == 1) {
            val service = resolves.get(0)
            val serviceInfo = service.activityInfo
            packageName = serviceInfo?.packageName ?: null
        } else {
            packageName = null
        }

        if (packageName != null) {
            intent.setPackage(packageName)
            // NEW_TASK allows the start from a non-activity context, and CLEAR_TOP reuses an
            // existing instance of the target activity in its task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
            return 0
        }

        return 1
    }

    /**
     * Builds a payment request for amount, using id as both header identifiers. It returns the
     * code from launchActivity, 2 when IS_AUTHORIZED is false, 3 when session has no key, or 4
     * when certificateHash is null. The message is serialized before these checks, so a
     * serialization failure throws even when the result would have been 2.
     */
    fun sendRequest(id: String, amount: ValueHolder): Int {
        // current local date-time, used as the sale timestamp
        val saleTime = LocalDateTime.now().toString()
        val transactionId = RTRSaleTransactionID("", saleTime)
        val tokensInfo = listOf(SaleToIssuerData(listOf("")))
        val saleData = SaleData(transactionId, null, null, null, null, tokensInfo,
            null, null, null, null, null, null, null)
        // amount.value must hold a BigDecimal, otherwise the cast throws ClassCastException; the
        // currency code is fixed.
        val amountValue = RTRAmountsReq("PLN", amount.value as BigDecimal, null, null, null, null, null, null)
        val paymentAmount = PaymentAmountInfo(amountValue, null, null, null)
        val paymentData = PaymentData(null, null, null, null, null,
            TransactionType.NORMAL, null)
        val paymentRequest = PaymentRequest(saleData, paymentAmount, paymentData, null)

        val requestHeader = RTRMessageHeader(MessageCategory.SERVICE, ServiceRequestType.PAYMENT,
            MessageKind.REQUEST, id, id, "", null, null)
        val rtrRequest = SaleToPoiRequest(requestHeader, null, null,
            paymentRequest, null, null, null, null,
            null, null)

        val stream: ByteArrayOutputStream
        try {
            stream = ByteArrayOutputStream()
            Persister(serializer.matcher).write(rtrRequest, stream)
        } catch (exception: Exception) {
            throw RetailerMessageException("Cannot write provided data", exception)
        }
        val plaintext = stream.toByteArray()

        if (!(session.value as SettingsStore).getSharedPrefs().getBoolean("IS_AUTHORIZED", false)) {
            return 2
        }
        val series = session.getKey()
        if (series != null) {
            if (certificateHash != null) {
                // Unlike provisioning, this payload is encrypted directly under the session key
                // and gets no salt prefix.
                val payload = cipher.encrypt(plaintext, series)
                return launchActivity(payload, false)
            }
            return 4
        }
        return 3
    }
}
