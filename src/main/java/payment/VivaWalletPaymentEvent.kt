package payment

import android.net.Uri
import format.PaymentReceipt

/**
 * Posted when the Viva Wallet app returns to posfiscalscheme://vivaresult: the callback address and
 * the transaction read from it.
 */
data class VivaWalletPaymentEvent(val uri: Uri, val transaction: PaymentReceipt)
