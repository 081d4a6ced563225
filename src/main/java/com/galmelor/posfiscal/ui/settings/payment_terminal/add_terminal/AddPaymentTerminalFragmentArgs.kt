/*
 * Navigation arguments for the add-terminal screen, holding one optional UUID, terminalID, which
 * defaults to null. It converts to and from a Bundle or a SavedStateHandle under the key
 * "terminalID". Since java.util.UUID is Serializable and not Parcelable, the Serializable branches
 * are the ones that run, and a null ID is stored as null.
 */
package com.galmelor.posfiscal.ui.settings.payment_terminal.add_terminal

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class AddPaymentTerminalFragmentArgs(
    val terminalID: UUID? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // UUID is not Parcelable, so this check fails and the Serializable branch stores the
        // value. A null terminalID is still written under the key.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putParcelable("terminalID", this.terminalID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putSerializable("terminalID", this.terminalID as Serializable?)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("terminalID", this.terminalID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("terminalID", this.terminalID as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddPaymentTerminalFragmentArgs {
            // Sets the class loader so the bundle can unmarshal the stored value.
            bundle.setClassLoader(AddPaymentTerminalFragmentArgs::class.java.classLoader)
            val __terminalID : UUID?
            if (bundle.containsKey("terminalID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                    Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __terminalID = bundle.get("terminalID") as UUID?
                } else {
                    // Reached only if the type implements neither interface. UUID is Serializable,
                    // so the branch above is taken.
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                __terminalID = null
            }
            return AddPaymentTerminalFragmentArgs(__terminalID)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                AddPaymentTerminalFragmentArgs {
            val __terminalID : UUID?
            if (savedStateHandle.contains("terminalID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                    Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __terminalID = savedStateHandle.get<UUID?>("terminalID")
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must" +
                            " be an Enum.")
                }
            } else {
                __terminalID = null
            }
            return AddPaymentTerminalFragmentArgs(__terminalID)
        }
    }
}
