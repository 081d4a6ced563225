/*
 * Holds the optional eventID navigation argument and converts it to and from a Bundle or a
 * SavedStateHandle under the key eventID. Each direction checks at run time whether UUID is
 * Parcelable or Serializable, and since UUID implements Serializable, the Serializable branch is
 * the one taken. A missing key yields null rather than an error.
 */
package com.galmelor.posfiscal.ui.reports.history_events.details

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class HistoryEventsDetailsFragmentArgs(
    val eventID: UUID? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // The Parcelable check fails for UUID, so this branch is skipped and its cast never runs.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putParcelable("eventID", this.eventID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putSerializable("eventID", this.eventID as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("eventID", this.eventID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("eventID", this.eventID as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HistoryEventsDetailsFragmentArgs {
            // Setting the class loader before reading lets the bundle resolve the class of the
            // stored value.
            bundle.setClassLoader(HistoryEventsDetailsFragmentArgs::class.java.classLoader)
            return HistoryEventsDetailsFragmentArgs(if (bundle.containsKey("eventID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                    Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    // A value stored under eventID that is not a UUID makes this cast throw a
                    // ClassCastException.
                    bundle.get("eventID") as UUID?
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                null
            })
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): HistoryEventsDetailsFragmentArgs
        = HistoryEventsDetailsFragmentArgs(if (savedStateHandle.contains("eventID")) {
            if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
                Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                savedStateHandle.get<UUID?>("eventID")
            } else {
                // Unreachable for UUID, which is Serializable, and it would fire only for a type
                // that implements neither interface.
                throw UnsupportedOperationException(UUID::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
        } else {
            null
        })
    }
}
