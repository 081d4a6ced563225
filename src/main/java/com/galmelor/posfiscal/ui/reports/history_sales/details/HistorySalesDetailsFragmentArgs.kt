/*
 * Carries one optional UUID, orderID, to the history sales details screen and stores it under the
 * key "orderID". toBundle and toSavedStateHandle write the value, and fromBundle and
 * fromSavedStateHandle read it back. A missing key gives a null orderID. Each method checks at run
 * time whether UUID is Parcelable or Serializable. UUID implements Serializable and not
 * Parcelable, so the Serializable branches are the ones taken.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.details

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class HistorySalesDetailsFragmentArgs(
    val orderID: UUID? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val _bundle = Bundle()
        // This check is false for UUID, so control moves to the Serializable branch below.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            _bundle.putParcelable("orderID", this.orderID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            // A null orderID is still stored as a null entry under the key. fromBundle then finds
            // the key present, reads null and gives back the same null orderID.
            _bundle.putSerializable("orderID", this.orderID as Serializable?)
        }
        return _bundle
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val _savedStateHandle = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            _savedStateHandle.set("orderID", this.orderID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            _savedStateHandle.set("orderID", this.orderID as Serializable?)
        }
        return _savedStateHandle
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HistorySalesDetailsFragmentArgs {
            // The class loader is set so the Bundle can unmarshal the stored value with the app's
            // classes.
            bundle.classLoader = HistorySalesDetailsFragmentArgs::class.java.classLoader
            val __orderID : UUID?
            if (bundle.containsKey("orderID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                        Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    // The cast to UUID? accepts a null entry, but a value of any other type under
                    // this key throws ClassCastException.
                    __orderID = bundle.get("orderID") as UUID?
                } else {
                    // Reached only if UUID implemented neither interface, which is not the case
                    // for java.util.UUID.
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __orderID = null
            }
            return HistorySalesDetailsFragmentArgs(__orderID)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HistorySalesDetailsFragmentArgs
                {
            val __orderID : UUID?
            if (savedStateHandle.contains("orderID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                        Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __orderID = savedStateHandle.get<UUID?>("orderID")
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __orderID = null
            }
            return HistorySalesDetailsFragmentArgs(__orderID)
        }
    }
}
