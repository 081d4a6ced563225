/*
 * Holds the add-item screen's navigation arguments: a required dynamicTitle and an optional
 * itemID. They convert to and from a Bundle or a SavedStateHandle under the same keys. UUID
 * implements Serializable and not Parcelable, so the Serializable branches are the ones that store
 * and check itemID.
 */
package com.galmelor.posfiscal.ui.menu.add_item

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class AddItemFragmentArgs(
    val dynamicTitle: String,
    val itemID: UUID? = null,
) : NavArgs {
    /**
     * Always writes the itemID key, even when it is null; fromBundle then reads that back as a
     * null ID.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("dynamicTitle", this.dynamicTitle)
        // The type checks are on UUID itself, not on the value, so for UUID the Serializable
        // branch runs.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putParcelable("itemID", this.itemID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putSerializable("itemID", this.itemID as Serializable?)
        }

        return result
    }

    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("dynamicTitle", this.dynamicTitle)
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("itemID", this.itemID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("itemID", this.itemID as Serializable?)
        }

        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddItemFragmentArgs {
            // Sets the class loader so that serialized values such as the UUID can be resolved
            // when read.
            bundle.setClassLoader(AddItemFragmentArgs::class.java.getClassLoader())
            val itemID: UUID?
            if (bundle.containsKey("dynamicTitle")) {
                val dynamicTitle = bundle.getString("dynamicTitle")
                    ?: throw IllegalArgumentException("Argument \"dynamicTitle\" is marked as non-null but was passed a null value.")
                if (bundle.containsKey("itemID")) {
                    if (!Parcelable::class.java.isAssignableFrom(UUID::class.java) && !Serializable::class.java.isAssignableFrom(
                            UUID::class.java)
                    ) {
                        throw UnsupportedOperationException("${UUID::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                    }

                    // A missing key gives null below, so the edited-item ID is optional.
                    itemID = bundle.get("itemID") as UUID?
                } else {
                    itemID = null
                }

                return AddItemFragmentArgs(dynamicTitle, itemID)
            } else {
                throw IllegalArgumentException("Required argument \"dynamicTitle\" is missing and does not have an android:defaultValue")
            }
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddItemFragmentArgs {
            val itemID: UUID?
            if (!savedStateHandle.contains("dynamicTitle")) {
                throw IllegalArgumentException("Required argument \"dynamicTitle\" is missing and does not have an android:defaultValue")
            } else {
                val dynamicTitle = savedStateHandle.get<String>("dynamicTitle")
                    ?: throw IllegalArgumentException("Argument \"dynamicTitle\" is marked as non-null but was passed a null value")
                if (savedStateHandle.contains("itemID")) {
                    if (!Parcelable::class.java.isAssignableFrom(UUID::class.java) && !Serializable::class.java.isAssignableFrom(
                            UUID::class.java)
                    ) {
                        throw UnsupportedOperationException("${UUID::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                    }

                    // Yields null when the stored value is null.
                    itemID = savedStateHandle.get<UUID>("itemID")
                } else {
                    itemID = null
                }

                return AddItemFragmentArgs(dynamicTitle, itemID)
            }
        }
    }
}
