/*
 * Carries the optional printout UUID for the printout details screen and converts it to and from a
 * Bundle or a SavedStateHandle under the single key "printoutId". toBundle pairs with fromBundle,
 * and toSavedStateHandle pairs with fromSavedStateHandle. A value written by one side and read
 * back by its partner gives an equal data class instance, even when the id is null.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.details

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class MibeNixPrintoutDetailsFragmentArgs(
    val printoutId: UUID? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // UUID implements Serializable but not Parcelable, so this check fails and the else branch
        // stores the id. A null id is still written, so the key exists with a null value.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putParcelable("printoutId", this.printoutId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putSerializable("printoutId", this.printoutId as Serializable?)
        }
        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result["printoutId"] = this.printoutId as Parcelable?
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result["printoutId"] = this.printoutId as Serializable?
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MibeNixPrintoutDetailsFragmentArgs {
            val printoutId: UUID?
            bundle.setClassLoader(MibeNixPrintoutDetailsFragmentArgs::class.java.classLoader)
            if (bundle.containsKey("printoutId")) {
                if (!Parcelable::class.java.isAssignableFrom(UUID::class.java) && !Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // A key that holds null gives a null id, the same as a missing key. A value of
                // another type under this key makes the cast throw ClassCastException.
                printoutId = bundle["printoutId"] as UUID?
            } else {
                printoutId = null
            }

            return MibeNixPrintoutDetailsFragmentArgs(printoutId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): MibeNixPrintoutDetailsFragmentArgs {
            val printoutId: UUID?
            if (savedStateHandle.contains("printoutId")) {
                if (!Parcelable::class.java.isAssignableFrom(UUID::class.java) && !Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                // The same rule as fromBundle applies here: a stored null and an absent key both
                // end as null.
                printoutId = savedStateHandle.get<UUID>("printoutId")
            } else {
                printoutId = null
            }

            return MibeNixPrintoutDetailsFragmentArgs(printoutId)
        }
    }
}
