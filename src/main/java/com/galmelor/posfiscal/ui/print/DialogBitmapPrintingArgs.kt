/*
 * Holds the arguments of the bitmap printing dialog and converts them to and from a Bundle or a
 * SavedStateHandle under the keys bitmapId, markPrinted, moveToMenu, dailyReport and eReceipt. The
 * two writers store every field, and the two factories read the fields back. Both factories
 * require bitmapId and markPrinted and fall back to false for the other three flags. All four
 * methods share these keys, so renaming one in a writer but not in the matching reader makes that
 * reader throw or quietly use false.
 */
package com.galmelor.posfiscal.ui.print

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import java.util.UUID

/**
 * bitmapId and markPrinted have no defaults, so every caller must supply them. The three trailing
 * flags default to false, the same value both factories use when those keys are absent.
 */
data class DialogBitmapPrintingArgs(
  val bitmapId: UUID,
  val markPrinted: Boolean,
  val moveToMenu: Boolean = false,
  val dailyReport: Boolean = false,
  val eReceipt: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // java.util.UUID implements Serializable but not Parcelable, so this check fails and the
    // Serializable branch stores the id. The exception branch is never reached for UUID.
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
      result.putParcelable("bitmapId", this.bitmapId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
      result.putSerializable("bitmapId", this.bitmapId as Serializable)
    } else {
      throw UnsupportedOperationException(UUID::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // Every boolean is written unconditionally, so a round trip through fromBundle gives back an
    // equal object; for example, (id, true, false, true, false) comes back unchanged.
    result.putBoolean("markPrinted", this.markPrinted)
    result.putBoolean("moveToMenu", this.moveToMenu)
    result.putBoolean("dailyReport", this.dailyReport)
    result.putBoolean("eReceipt", this.eReceipt)
    return result
  }

  /**
   * Builds a new handle rather than filling an existing one, using the same keys that
   * fromSavedStateHandle reads.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
      result.set("bitmapId", this.bitmapId as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
      result.set("bitmapId", this.bitmapId as Serializable)
    } else {
      throw UnsupportedOperationException(UUID::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("markPrinted", this.markPrinted)
    result.set("moveToMenu", this.moveToMenu)
    result.set("dailyReport", this.dailyReport)
    result.set("eReceipt", this.eReceipt)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DialogBitmapPrintingArgs {
      // Set before reading bitmapId so that the serialized UUID is resolved with this class's
      // loader when the bundle is unparceled.
      bundle.setClassLoader(DialogBitmapPrintingArgs::class.java.classLoader)
      val __bitmapId : UUID?
      if (bundle.containsKey("bitmapId")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          // The cast throws ClassCastException if the key holds something other than a UUID. A key
          // that is present but holds null passes the cast and is rejected just below.
          __bitmapId = bundle.get("bitmapId") as UUID?
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__bitmapId == null) {
          throw IllegalArgumentException("Argument \"bitmapId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bitmapId\" is missing and does not have an android:defaultValue")
      }
      val __markPrinted : Boolean
      if (bundle.containsKey("markPrinted")) {
        // Reached only when the key exists, so getBoolean's false fallback for a missing key
        // cannot hide an absent required argument.
        __markPrinted = bundle.getBoolean("markPrinted")
      } else {
        throw IllegalArgumentException("Required argument \"markPrinted\" is missing and does not have an android:defaultValue")
      }
      val __moveToMenu : Boolean
      // Optional flag: a bundle holding only bitmapId and markPrinted=true yields moveToMenu,
      // dailyReport and eReceipt all false.
      if (bundle.containsKey("moveToMenu")) {
        __moveToMenu = bundle.getBoolean("moveToMenu")
      } else {
        __moveToMenu = false
      }
      val __dailyReport : Boolean
      if (bundle.containsKey("dailyReport")) {
        __dailyReport = bundle.getBoolean("dailyReport")
      } else {
        __dailyReport = false
      }
      val __eReceipt : Boolean
      if (bundle.containsKey("eReceipt")) {
        __eReceipt = bundle.getBoolean("eReceipt")
      } else {
        __eReceipt = false
      }
      return DialogBitmapPrintingArgs(
          __bitmapId,
          __markPrinted,
          __moveToMenu,
          __dailyReport,
          __eReceipt
      )
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): DialogBitmapPrintingArgs {
      val __bitmapId : UUID?
      if (savedStateHandle.contains("bitmapId")) {
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java) ||
            Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          __bitmapId = savedStateHandle.get<UUID?>("bitmapId")
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__bitmapId == null) {
          throw IllegalArgumentException("Argument \"bitmapId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bitmapId\" is missing and does not have an android:defaultValue")
      }
      // A SavedStateHandle can hold null under a present key, so each boolean is read as Boolean?
      // and a null throws instead of becoming false.
      val __markPrinted : Boolean?
      if (savedStateHandle.contains("markPrinted")) {
        __markPrinted = savedStateHandle["markPrinted"]
        if (__markPrinted == null) {
          throw IllegalArgumentException("Argument \"markPrinted\" of type boolean does not support null values")
        }
      } else {
        throw IllegalArgumentException("Required argument \"markPrinted\" is missing and does not have an android:defaultValue")
      }
      val __moveToMenu : Boolean?
      if (savedStateHandle.contains("moveToMenu")) {
        __moveToMenu = savedStateHandle["moveToMenu"]
        if (__moveToMenu == null) {
          throw IllegalArgumentException("Argument \"moveToMenu\" of type boolean does not support null values")
        }
      } else {
        // A missing optional key becomes false, while a present key holding null throws above, so
        // absence and null are handled differently.
        __moveToMenu = false
      }
      val __dailyReport : Boolean?
      if (savedStateHandle.contains("dailyReport")) {
        __dailyReport = savedStateHandle["dailyReport"]
        if (__dailyReport == null) {
          throw IllegalArgumentException("Argument \"dailyReport\" of type boolean does not support null values")
        }
      } else {
        __dailyReport = false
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
      return DialogBitmapPrintingArgs(
          __bitmapId,
          __markPrinted,
          __moveToMenu,
          __dailyReport,
          __eReceipt
      )
    }
  }
}
