/*
 * Holds the add-client screen's navigation arguments: a required dynamicTitle and an optional
 * taxNumber that defaults to null. The write methods store both values under the same string keys
 * that the companion's read methods look up. A round trip through a Bundle or a SavedStateHandle
 * therefore yields an equal object.
 */
package com.galmelor.posfiscal.ui.order.add_client

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

@Suppress("unused")
public data class AddClientFragmentArgs(
  public val dynamicTitle: String,
  public val taxNumber: String? = null
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("dynamicTitle", this.dynamicTitle)
    // Written even when null, so the key exists and fromBundle reads back null instead of taking
    // the missing-key branch; both paths give null.
    result.putString("taxNumber", this.taxNumber)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("dynamicTitle", this.dynamicTitle)
    result.set("taxNumber", this.taxNumber)
    return result
  }

  public companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AddClientFragmentArgs {
      // Set before reading so the bundle resolves classes with this class's loader.
      bundle.setClassLoader(AddClientFragmentArgs::class.java.classLoader)
      // A missing key and a null value are both rejected, since dynamicTitle has no default.
      val __dynamicTitle : String?
      if (bundle.containsKey("dynamicTitle")) {
        __dynamicTitle = bundle.getString("dynamicTitle")
        if (__dynamicTitle == null) {
          throw IllegalArgumentException("Argument \"dynamicTitle\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"dynamicTitle\" is missing and does not have an android:defaultValue")
      }
      // taxNumber is nullable, so a null value is accepted and a missing key falls back to the
      // null default.
      val __taxNumber : String?
      if (bundle.containsKey("taxNumber")) {
        __taxNumber = bundle.getString("taxNumber")
      } else {
        __taxNumber = null
      }
      return AddClientFragmentArgs(__dynamicTitle, __taxNumber)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): AddClientFragmentArgs {
      val __dynamicTitle : String?
      if (savedStateHandle.contains("dynamicTitle")) {
        __dynamicTitle = savedStateHandle["dynamicTitle"]
        if (__dynamicTitle == null) {
          throw IllegalArgumentException("Argument \"dynamicTitle\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"dynamicTitle\" is missing and does not have an android:defaultValue")
      }
      val __taxNumber : String?
      if (savedStateHandle.contains("taxNumber")) {
        __taxNumber = savedStateHandle["taxNumber"]
      } else {
        __taxNumber = null
      }
      return AddClientFragmentArgs(__dynamicTitle, __taxNumber)
    }
  }
}
