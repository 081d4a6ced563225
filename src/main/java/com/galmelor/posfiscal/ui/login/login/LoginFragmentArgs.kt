/*
 * Carries the optional user UUID for the login screen and converts it to and from a Bundle or a
 * SavedStateHandle under the key "userID". toBundle and toSavedStateHandle write the value, and
 * fromBundle and fromSavedStateHandle read it back, so both sides must keep the same key. A
 * missing key gives a null userID instead of an error.
 */
package com.galmelor.posfiscal.ui.login.login

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class LoginFragmentArgs(
    val userID: UUID? = null
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // UUID implements Serializable but not Parcelable, so this check fails at run time and the
        // value is stored with putSerializable below. A null userID is still written under the
        // key.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putParcelable("userID", this.userID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.putSerializable("userID", this.userID as Serializable?)
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // The same type check as in toBundle, so the SavedStateHandle receives the value through
        // the Serializable branch.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("userID", this.userID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
            result.set("userID", this.userID as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginFragmentArgs {
            // The class loader is set before any read so the bundle can resolve the stored class
            // when it unpacks the value.
            bundle.classLoader = LoginFragmentArgs::class.java.classLoader
            val __userID : UUID?
            if (bundle.containsKey("userID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) || Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __userID = bundle.get("userID") as UUID?
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __userID = null
            }
            return LoginFragmentArgs(userID = __userID)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                LoginFragmentArgs {
            val __userID : UUID?
            if (savedStateHandle.contains("userID")) {
                if (Parcelable::class.java.isAssignableFrom(UUID::class.java) || Serializable::class.java.isAssignableFrom(UUID::class.java)) {
                    __userID = savedStateHandle.get<UUID?>("userID")
                } else {
                    throw UnsupportedOperationException(UUID::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                __userID = null
            }
            return LoginFragmentArgs(userID = __userID)
        }
    }
}
