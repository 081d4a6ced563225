/*
 * Carries the single required receipt UUID into the canceled-receipt printing dialog and reads it
 * back in two forms, a Bundle and a SavedStateHandle. Both writers store the id under the key
 * "receiptId" and both readers look up that same key, so toBundle pairs with fromBundle and
 * toSavedStateHandle with fromSavedStateHandle. Because java.util.UUID implements Serializable but
 * not Parcelable, every write goes through the Serializable branch. The readers reject a missing
 * key and a null value with IllegalArgumentException, so a constructed instance always holds a
 * non-null id.
 */
package com.galmelor.posfiscal.ui.dialog.order_dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class DialogCanceledReceiptPrintingArgs(
    val receiptId: UUID
) : NavArgs {
    /**
     * Returns a fresh Bundle that holds only the id; for a UUID the Parcelable test is false, so
     * putSerializable stores it.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putParcelable("receiptId", this.receiptId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putSerializable("receiptId", this.receiptId as Serializable)
        } else {
            throw UnsupportedOperationException(UUID::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same key and the same branch choice as toBundle, for a destination that reads its
     * arguments from a SavedStateHandle instead of fragment arguments.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("receiptId", this.receiptId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("receiptId", this.receiptId as Serializable)
        } else {
            throw UnsupportedOperationException(UUID::class.java.getName() +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DialogCanceledReceiptPrintingArgs {
            // The loader is set before the get below so the stored Serializable value is resolved
            // with this app's class loader.
            bundle.setClassLoader(DialogCanceledReceiptPrintingArgs::class.java.classLoader)
            val __receiptId : UUID?
            if (bundle.containsKey("receiptId")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                        Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __receiptId = bundle.get("receiptId") as UUID?
                } else {
                    throw UnsupportedOperationException(UUID::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null fails the same way as an absent key,
                // which upholds the non-null constructor parameter.
                if (__receiptId == null) {
                    throw IllegalArgumentException("Argument \"receiptId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"receiptId\" is missing and does not have an android:defaultValue")
            }
            return DialogCanceledReceiptPrintingArgs(__receiptId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                DialogCanceledReceiptPrintingArgs {
            // Reads through the handle's typed get rather than a Bundle lookup, so no class loader
            // step is taken here.
            val __receiptId : UUID?
            if (savedStateHandle.contains("receiptId")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                        Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __receiptId = savedStateHandle.get<UUID?>("receiptId")
                } else {
                    throw UnsupportedOperationException(UUID::class.java.getName() +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__receiptId == null) {
                    throw IllegalArgumentException("Argument \"receiptId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"receiptId\" is missing and does not have an android:defaultValue")
            }
            return DialogCanceledReceiptPrintingArgs(__receiptId)
        }
    }
}
