/*
 * Carries the optional printer UUID for the add-printer screen and converts it to and from a
 * Bundle or a SavedStateHandle under the key "printerID". Writing stores the id as Serializable,
 * since UUID is Serializable. Reading returns null when the key is absent and casts the stored
 * value back to UUID otherwise.
 */
package com.galmelor.posfiscal.ui.settings.printer.add_printer

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class AddPrinterFragmentArgs(
    val printerID: UUID? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // A null printerID still writes the key with a null value, and fromBundle turns that back
        // into null.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putParcelable("printerID", this.printerID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putSerializable("printerID", this.printerID as Serializable?)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("printerID", this.printerID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("printerID", this.printerID as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddPrinterFragmentArgs {
            // The class loader is set before any value is read, so the stored id can be
            // deserialized.
            bundle.classLoader = AddPrinterFragmentArgs::class.java.classLoader
            val __printerID: UUID? = if (bundle.containsKey("printerID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                    Serializable::class.java.isAssignableFrom(UUID::class.java)
                ) {
                    // Only a stored UUID or null is expected here, because anything else fails the
                    // cast.
                    bundle.get("printerID") as UUID?
                } else {
                    throw UnsupportedOperationException(
                        UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                null
            }
            return AddPrinterFragmentArgs(
                __printerID
            )
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddPrinterFragmentArgs {
            // A missing key and a stored null both give an args object with a null printerID.
            val __printerID: UUID? = if (savedStateHandle.contains("printerID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                    Serializable::class.java.isAssignableFrom(UUID::class.java)
                ) {
                    savedStateHandle.get<UUID?>("printerID")
                } else {
                    throw UnsupportedOperationException(
                        UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                null
            }
            return AddPrinterFragmentArgs(
                __printerID
            )
        }
    }
}
