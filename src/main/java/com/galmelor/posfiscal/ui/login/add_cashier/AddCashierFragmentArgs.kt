/*
 * Holds the add-cashier screen's arguments: a required dynamicTitle string and an optional
 * cashierID UUID. It converts them to and from a Bundle or a SavedStateHandle under those same key
 * names, so writers and readers must agree on the keys. toBundle and toSavedStateHandle store each
 * field. fromBundle and fromSavedStateHandle rebuild an instance and throw
 * IllegalArgumentException when dynamicTitle is absent or null. A missing cashierID key yields
 * null rather than an error.
 */
package com.galmelor.posfiscal.ui.login.add_cashier

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

data class AddCashierFragmentArgs(
  val dynamicTitle: String,
  val cashierID: UUID? = null
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("dynamicTitle", this.dynamicTitle)
    // UUID implements Serializable but not Parcelable, so this branch is skipped and the next one
    // stores the ID. A null cashierID is still written under its key as a null value.
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
      result.putParcelable("cashierID", this.cashierID as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
      result.putSerializable("cashierID", this.cashierID as Serializable?)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("dynamicTitle", this.dynamicTitle)
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
      result.set("cashierID", this.cashierID as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
      result.set("cashierID", this.cashierID as Serializable?)
    }
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): AddCashierFragmentArgs {
      // Sets the class loader used to resolve this app's classes when values are read back from
      // the bundle.
      bundle.setClassLoader(AddCashierFragmentArgs::class.java.classLoader)
      val __dynamicTitle : String?
      if (bundle.containsKey("dynamicTitle")) {
        __dynamicTitle = bundle.getString("dynamicTitle")
        if (__dynamicTitle == null) {
          throw IllegalArgumentException("Argument \"dynamicTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"dynamicTitle\" is missing and does not have an android:defaultValue")
      }
      val __cashierID : UUID?
      if (bundle.containsKey("cashierID")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          // A key that is present but holds null gives a null cashierID, the same result as a
          // missing key.
          __cashierID = bundle.get("cashierID") as UUID?
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __cashierID = null
      }
      return AddCashierFragmentArgs(__dynamicTitle, __cashierID)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddCashierFragmentArgs {
      val __dynamicTitle : String?
      if (savedStateHandle.contains("dynamicTitle")) {
        __dynamicTitle = savedStateHandle["dynamicTitle"]
        if (__dynamicTitle == null) {
          throw IllegalArgumentException("Argument \"dynamicTitle\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"dynamicTitle\" is missing and does not have an android:defaultValue")
      }
      val __cashierID : UUID?
      if (savedStateHandle.contains("cashierID")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          // Takes whatever was stored under the key as a UUID or null.
          __cashierID = savedStateHandle["cashierID"]
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __cashierID = null
      }
      return AddCashierFragmentArgs(__dynamicTitle, __cashierID)
    }
  }
}
