package com.galmelor.posfiscal.ui.menu.menu

import android.os.Bundle
import androidx.navigation.NavArgs
import java.util.UUID

/**
 * Arguments of the menu screen: the document just printed whose preview to open, if any. All are
 * optional and null when absent.
 */
data class MenuFragmentArgs(
    val receiptId: UUID? = null,
    val canceledReceiptId: UUID? = null,
    val mibeNixPrintId: UUID? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MenuFragmentArgs {
            bundle.setClassLoader(MenuFragmentArgs::class.java.classLoader)
            return MenuFragmentArgs(
                bundle.getSerializable("receiptId") as UUID?,
                bundle.getSerializable("canceledReceiptId") as UUID?,
                bundle.getSerializable("mibeNixPrintId") as UUID?
            )
        }
    }
}
