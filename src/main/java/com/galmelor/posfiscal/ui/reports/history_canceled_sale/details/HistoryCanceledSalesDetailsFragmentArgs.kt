/*
 * Holds the optional order UUID handed to the canceled-sale details screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "orderID". The two writers and the two readers
 * form matching pairs, so a value written by toBundle is read back by fromBundle with the same key
 * and type. A missing key reads back as a null orderID rather than an error.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.details

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class HistoryCanceledSalesDetailsFragmentArgs(
    val orderID: UUID? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val __outBundle = Bundle()

        // java.util.UUID implements Serializable but not Parcelable, so this check fails and the
        // Serializable branch below writes the value; a null orderID is still stored under the
        // key.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            __outBundle.putParcelable("orderID", this.orderID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            __outBundle.putSerializable("orderID", this.orderID as Serializable?)
        }

        return __outBundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val __outSavedStateHandle = SavedStateHandle()

        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            __outSavedStateHandle["orderID"] = this.orderID as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            __outSavedStateHandle["orderID"] = this.orderID as Serializable?
        }

        return __outSavedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(__bundle: Bundle): HistoryCanceledSalesDetailsFragmentArgs {
            // The class loader is set before reading so the stored UUID can be deserialized with
            // this class's loader.
            __bundle.setClassLoader(HistoryCanceledSalesDetailsFragmentArgs::class.java.classLoader)

            val __orderID : UUID?
            if (!__bundle.containsKey("orderID")) {
                __orderID = null
            } else {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) || Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __orderID = __bundle.get("orderID") as UUID?
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            return HistoryCanceledSalesDetailsFragmentArgs(__orderID)
        }

        @JvmStatic
        fun fromSavedStateHandle(__savedStateHandle: SavedStateHandle):
                HistoryCanceledSalesDetailsFragmentArgs {
            val __orderID : UUID?
            if (__savedStateHandle.contains("orderID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) || Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __orderID = __savedStateHandle.get<UUID?>("orderID")
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __orderID = null
            }
            return HistoryCanceledSalesDetailsFragmentArgs(__orderID)
        }
    }
}
