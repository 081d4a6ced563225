/*
 * Starts a card sale by opening an external payment app through a vivapayclient deep link built
 * from the stored Viva Wallet settings, with a posfiscalscheme callback for the result. A return
 * of true only means the activity was launched, not that the payment succeeded.
 */
package com.galmelor.posfiscal.utils.payment_terminal

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.draft.Draft
import com.galmelor.posfiscal.service.settings.AppSettings
import kotlin.math.roundToLong

object VivaWalletUtils {
    /**
     * Returns false when no settings are stored or when building or launching the intent throws,
     * for example when no app handles the link.
     */
    suspend fun startSale(dbRepository: DBRepository, amount: Long, draft: Draft, app: POSFiscalApp): Boolean {
        try {
            AppSettings.getVivaWallet(dbRepository)?.let { vivaWallet ->
                // ISV fee: a percentage of the amount plus a fixed part
                val isvAmount = (vivaWallet.feePercentage * amount / 100).roundToLong().toInt() + vivaWallet.fixedFee
                // The fee is floating-point: feePercentage 1.5, amount 2000 and fixedFee 10 give
                // 30 + 10 = 40. The amount is sent unconverted, the tip is always 0 and the draft
                // id is the clientTransactionId.
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("vivapayclient://pay/v1").buildUpon()
                        .appendQueryParameter("action", "sale")
                        .appendQueryParameter("amount", amount.toString())
                        .appendQueryParameter("tipAmount", "0")
                        .appendQueryParameter("clientTransactionId", draft.id.toString())
                        .appendQueryParameter("show_receipt", "true")
                        .appendQueryParameter("show_transaction_result", "true")
                        .appendQueryParameter("show_rating", "true")
                        .appendQueryParameter("merchantKey", "test123")
                        .appendQueryParameter("appId", app.packageName)
                        .appendQueryParameter("ISV_amount", isvAmount.toString())
                        .appendQueryParameter("ISV_clientId", vivaWallet.clientId)
                        .appendQueryParameter("ISV_clientSecret", vivaWallet.clientSecret)
                        .appendQueryParameter("ISV_sourceCode", vivaWallet.sourceCode)
                        .appendQueryParameter("callback", "posfiscalscheme://vivaresult")
                        .build()
                )
                // Starting an activity from an Application context needs FLAG_ACTIVITY_NEW_TASK,
                // otherwise Android throws; assigning flags replaces any earlier ones, and
                // addFlags then adds to them.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                app.startActivity(intent)
                return true
            }
            return false
        } catch (ex: Exception) {
            Log.e(VivaWalletUtils::class.simpleName, ex.message.toString(), ex)
            return false
        }
    }
}
