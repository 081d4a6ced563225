/*
 * Carries one required string argument, info, between a navigation Bundle or a SavedStateHandle
 * and a typed object. toBundle and toSavedStateHandle write it under the key "info", and the two
 * factory methods read that same key back. Both readers refuse a missing or null value, so a
 * PaymentTerminalDialogArgs never holds a null info.
 */
package com.galmelor.posfiscal.ui.dialog.payment_terminal

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class PaymentTerminalDialogArgs(
    val info: String
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("info", this.info)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("info", this.info)
        return result
    }

    companion object {
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromBundle(bundle: Bundle): PaymentTerminalDialogArgs {
            // The class loader is set before any read so that values in the bundle unpack with
            // this app's classes.
            bundle.setClassLoader(PaymentTerminalDialogArgs::class.java.classLoader)
            val __info : String?
            if (bundle.containsKey("info")) {
                __info = bundle.getString("info")
                if (__info == null) {
                    throw IllegalArgumentException("Argument \"info\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"info\" is missing and does not have an android:defaultValue")
            }
            return PaymentTerminalDialogArgs(__info)
        }

        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): PaymentTerminalDialogArgs {
            val __info : String?
            if (savedStateHandle.contains("info")) {
                __info = savedStateHandle["info"]
                if (__info == null) {
                    throw IllegalArgumentException("Argument \"info\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"info\" is missing and does not have an android:defaultValue")
            }
            return PaymentTerminalDialogArgs(__info)
        }
    }
}
