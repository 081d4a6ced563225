/*
 * Reads the order dialog's required arguments from a navigation Bundle and fails fast when any of
 * them is absent.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import android.os.Bundle
import androidx.navigation.NavArgs
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.utils.usecase.AddProductType

/**
 * Arguments of the order dialog: the menu item to add and how it is added. Both are required.
 */
data class OrderDialogArgs(
    val item: Item,
    val productType: AddProductType
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderDialogArgs {
            // The Bundle's class loader is set first so that the Parcelable Item can be rebuilt
            // from the app's own classes.
            bundle.setClassLoader(OrderDialogArgs::class.java.classLoader)
            val item = bundle.getParcelable<Item>("item")
                ?: throw IllegalArgumentException("Required argument \"item\" is missing or null")
            // A missing key and a null value both reach the throw, so navigating without
            // productType raises IllegalArgumentException.
            val productType = bundle.getSerializable("productType") as AddProductType?
                ?: throw IllegalArgumentException("Required argument \"productType\" is missing or null")
            return OrderDialogArgs(item, productType)
        }
    }
}
