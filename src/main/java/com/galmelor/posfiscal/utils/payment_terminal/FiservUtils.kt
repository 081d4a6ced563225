/*
 * Drives a payment terminal through one shared FiservClient. startSale builds a new client from
 * the terminal's stored settings, then either checks provisioning or starts a sale. handleResponse
 * decodes the intent the terminal sends back and posts the result on the default EventBus.
 * handleResponse and provision do nothing until startSale has assigned a client, and afterwards
 * they use whichever client the latest startSale created. A response is tested for an error code,
 * then a provisioning payload, then a sale payload, in that order.
 */
package com.galmelor.posfiscal.utils.payment_terminal

import android.content.Intent
import android.util.Log
import client.FiservClient
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.PaymentTerminal
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.toPrice
import events.FiservErrorEvent
import events.FiservProvisionResultEvent
import events.FiservPaymentEvent
import org.greenrobot.eventbus.EventBus
import parsing.ParseException
import app.protocol.rtr.RTRSaleToPOIResponse as SaleResponse
import app.provision.model.ProvisionResponse
import sale.SaleAmount
import setup.FiservClientFactory
import java.io.StringReader
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode
import java.util.Arrays

//Payment terminal helper
object FiservUtils {
    /**
     * Replaced on every startSale call that finds Fiserv data, even when that call then returns
     * false.
     */
    private lateinit var client: FiservClient

    fun handleResponse(intent: Intent) {
        if (::client.isInitialized) {
            // 10 serves as the no-error value, so an absent ERROR extra and an explicit 10 both
            // fall through to the payload checks.
            val error = intent.getIntExtra("ERROR", 10)
            if (error != 10) {
                EventBus.getDefault().post(FiservErrorEvent(error))
            } else if (intent.hasExtra("PROVISION_PAYLOAD")) {
                val payload = intent.getByteArrayExtra("PROVISION_PAYLOAD")
                // the key of a provisioning payload is derived from its first 8 bytes
                if (payload == null || payload.size < 8) {
                    return
                }
                val header = Arrays.copyOfRange(payload, 0, 8)
                // The whole payload, header included, is passed to decrypt.
                val decrypted = client.crypto.decrypt(payload, client.crypto.keyDeriver.deriveKey(header))
                try {
                    // A parse failure is only printed, so no event is posted and listeners get
                    // nothing for this response.
                    val response = client.parser.read(ProvisionResponse::class.java, StringReader(String(decrypted)))
                    EventBus.getDefault().post(FiservProvisionResultEvent(response))
                    response.toString()
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            } else if (intent.hasExtra("PAYLOAD")) {
                val payload = intent.getByteArrayExtra("PAYLOAD") ?: return
                // Sale payloads are decrypted with the key store's key, not with a key derived
                // from a header.
                val key = client.keyStore.getKey()
                val decrypted = client.crypto.decrypt(payload, key)
                val response = try {
                    client.parser.read(SaleResponse::class.java, StringReader(String(decrypted)))
                } catch (e: ParseException) {
                    e.printStackTrace()
                    return
                }
                response.toString()
                EventBus.getDefault().post(FiservPaymentEvent(response))
            }
        }
    }

    fun provision() {
        if (::client.isInitialized) {
            client.provision()
        }
    }

    /**
     * Returns true when provisioning passed or a sale or provisioning was started, and false when
     * no Fiserv data is stored, the check or the sale reports a positive code, or anything throws.
     */
    suspend fun startSale(
        dbRepository: DBRepository,
        paymentTerminal: PaymentTerminal,
        amount: Long,
        draft: Draft,
        app: POSFiscalApp,
        checkProvision: Boolean
    ): Boolean {
        try {
            AppSettings.getFiservData(dbRepository, paymentTerminal)?.let { fiservData ->
                val newClient = FiservClientFactory.create(app, fiservData)
                client = newClient
                if (checkProvision) {
                    // A positive result fails, while zero or less returns true without starting a
                    // sale.
                    if (newClient.checkProvisioning() > 0) {
                        return false
                    }
                } else {
                    val transactionId = draft.id.toString()
                    // The value from toPrice is rounded half up to two decimals, so 12.345 becomes
                    // 12.35; the draft's id is sent as the transaction id.
                    val result = client.startSale(
                        transactionId,
                        SaleAmount(BigDecimal(amount.toPrice(), MathContext.DECIMAL64).setScale(2, RoundingMode.HALF_UP))
                    )
                    // a result of 2 starts provisioning, any other positive result fails the sale
                    if (result == 2) {
                        // The call still returns true after provisioning is started.
                        client.provision()
                    } else if (result > 0) {
                        return false
                    }
                }
                return true
            }
            return false
        } catch (ex: Exception) {
            Log.e(FiservUtils::class.simpleName, ex.message.toString(), ex)
            return false
        }
    }
}
