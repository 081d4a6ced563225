package com.galmelor.posfiscal.ui.dialog.order_dialog

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the tax number (NIP) dialog: whether a number already on the receipt is edited, and
 * that number. Both are optional (false and null).
 */
data class TaxNumberDialogArgs(
    val isEdit: Boolean = false,
    val taxNumber: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TaxNumberDialogArgs {
            bundle.setClassLoader(TaxNumberDialogArgs::class.java.classLoader)
            return TaxNumberDialogArgs(bundle.getBoolean("isEdit", false), bundle.getString("taxNumber"))
        }
    }
}
