/*
 * Packs the arguments for a print-out preview screen into a Bundle or a SavedStateHandle, and
 * reads them back into typed fields. toBundle and toSavedStateHandle store each value under its
 * property name. fromBundle and fromSavedStateHandle read the same keys, so a key renamed on only
 * one side breaks reading. On reading, title, bitmapId and markPrinted are required and throw
 * IllegalArgumentException when absent or null, while onlyPreview and eReceipt fall back to false.
 */
package com.galmelor.posfiscal.ui.print

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

/**
 * Five arguments for the preview screen; onlyPreview and eReceipt default to false here, matching
 * the fallback used by both readers.
 */
data class PrintOutPreviewFragmentArgs(
  val title: String,
  val bitmapId: UUID,
  val markPrinted: Boolean,
  val onlyPreview: Boolean = false,
  val eReceipt: Boolean = false
) : NavArgs {
  /**
   * Writes every field under its property name; fromBundle expects exactly these keys, so a
   * missing one later surfaces as a "Required argument" error.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("title", this.title)
    // java.util.UUID implements Serializable but not Parcelable, so this test is false and the id
    // is stored through putSerializable in the next branch.
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
      result.putParcelable("bitmapId", this.bitmapId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
      result.putSerializable("bitmapId", this.bitmapId as Serializable)
    } else {
      throw UnsupportedOperationException(UUID::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.putBoolean("markPrinted", this.markPrinted)
    result.putBoolean("onlyPreview", this.onlyPreview)
    result.putBoolean("eReceipt", this.eReceipt)
    return result
  }

  /**
   * Same keys and type branches as toBundle, but the values go into a SavedStateHandle, for use
   * where arguments are read from saved state.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("title", this.title)
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
      result.set("bitmapId", this.bitmapId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
      result.set("bitmapId", this.bitmapId as Serializable)
    } else {
      throw UnsupportedOperationException(UUID::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("markPrinted", this.markPrinted)
    result.set("onlyPreview", this.onlyPreview)
    result.set("eReceipt", this.eReceipt)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PrintOutPreviewFragmentArgs {
      // Sets the class loader used to rebuild stored objects such as the serialized UUID, before
      // any value is read.
      bundle.setClassLoader(PrintOutPreviewFragmentArgs::class.java.classLoader)
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __bitmapId : UUID?
      if (bundle.containsKey("bitmapId")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          // bundle.get returns the stored object untyped; the nullable cast lets a
          // present-but-null entry reach the explicit null check instead of failing the cast.
          __bitmapId = bundle.get("bitmapId") as UUID?
          if (__bitmapId == null) {
            throw IllegalArgumentException("Argument \"bitmapId\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bitmapId\" is missing and does not have an android:defaultValue")
      }
      val __markPrinted : Boolean
      // containsKey is checked first because getBoolean returns false for a missing key, which
      // would hide an absent required flag.
      if (bundle.containsKey("markPrinted")) {
        __markPrinted = bundle.getBoolean("markPrinted")
      } else {
        throw IllegalArgumentException("Required argument \"markPrinted\" is missing and does not have an android:defaultValue")
      }
      val __onlyPreview : Boolean
      // An absent optional flag becomes false, the same value as the constructor default.
      if (bundle.containsKey("onlyPreview")) {
        __onlyPreview = bundle.getBoolean("onlyPreview")
      } else {
        __onlyPreview = false
      }
      val __eReceipt : Boolean
      if (bundle.containsKey("eReceipt")) {
        __eReceipt = bundle.getBoolean("eReceipt")
      } else {
        __eReceipt = false
      }
      return PrintOutPreviewFragmentArgs(__title, __bitmapId, __markPrinted, __onlyPreview, __eReceipt)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PrintOutPreviewFragmentArgs {
      val __title : String?
      if (savedStateHandle.contains("title")) {
        __title = savedStateHandle["title"]
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __bitmapId : UUID?
      if (savedStateHandle.contains("bitmapId")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          __bitmapId = savedStateHandle["bitmapId"]
          if (__bitmapId == null) {
            throw IllegalArgumentException("Argument \"bitmapId\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bitmapId\" is missing and does not have an android:defaultValue")
      }
      val __markPrinted : Boolean?
      if (savedStateHandle.contains("markPrinted")) {
        // The stored type is inferred from the declared Boolean?, so an entry explicitly set to
        // null is caught here; fromBundle needs no such check because getBoolean never yields
        // null.
        __markPrinted = savedStateHandle["markPrinted"]
        if (__markPrinted == null) {
          throw IllegalArgumentException("Argument \"markPrinted\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"markPrinted\" is missing and does not have an android:defaultValue")
      }
      val __onlyPreview : Boolean?
      if (savedStateHandle.contains("onlyPreview")) {
        __onlyPreview = savedStateHandle["onlyPreview"]
        if (__onlyPreview == null) {
          throw IllegalArgumentException("Argument \"onlyPreview\" of type boolean does not support null values")
        }
      } else {
        __onlyPreview = false
      }
      val __eReceipt : Boolean?
      if (savedStateHandle.contains("eReceipt")) {
        __eReceipt = savedStateHandle["eReceipt"]
        if (__eReceipt == null) {
          throw IllegalArgumentException("Argument \"eReceipt\" of type boolean does not support null values")
        }
      } else {
        __eReceipt = false
      }
      return PrintOutPreviewFragmentArgs(__title, __bitmapId, __markPrinted, __onlyPreview, __eReceipt)
    }
  }
}
