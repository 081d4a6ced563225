/*
 * Describes each navigation this order screen can start as a NavDirections value: an action id
 * plus a Bundle of arguments. The nested data classes carry typed arguments and build a fresh
 * Bundle each time arguments is read. The companion functions are the entry points callers use:
 * argument-free actions come back as ActionOnlyNavDirections, the two global actions are forwarded
 * from MainContentNavigationDirections, and the rest wrap the data classes.
 */
package com.galmelor.posfiscal.ui.order.order

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

/**
 * The constructor is private, so nothing creates an instance; every direction is obtained through
 * the companion functions.
 */
class OrderFragmentDirections private constructor() {
  data class ActionNavigationOrderToDialogBitmapPrinting(
    public val bitmapId: UUID,
    public val markPrinted: Boolean,
    public val moveToMenu: Boolean = false,
    public val dailyReport: Boolean = false,
    public val eReceipt: Boolean = false
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_navigation_order_to_dialogBitmapPrinting

    /**
     * Builds a new Bundle on every read, so changing one returned Bundle does not affect later
     * reads.
     */
    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // UUID implements Serializable but not Parcelable, so this test fails and the Serializable
        // branch stores bitmapId.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // All four flags are written even when they keep their false defaults, so every key is
        // always present in the Bundle.
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("moveToMenu", this.moveToMenu)
        result.putBoolean("dailyReport", this.dailyReport)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  data class ActionNavigationOrderToDialogCanceledReceiptPrinting(
    public val receiptId: UUID
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_navigation_order_to_dialogCanceledReceiptPrinting

    public override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // The same type test runs here, so receiptId is stored with putSerializable.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("receiptId", this.receiptId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("receiptId", this.receiptId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  data class ActionNavigationOrderToTaxNumberDialog(
    public val isEdit: Boolean = false,
    public val taxNumber: String? = null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_navigation_order_to_taxNumberDialog

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isEdit", this.isEdit)
        // A null taxNumber is still written, so the key exists and holds null.
        result.putString("taxNumber", this.taxNumber)
        return result
      }
  }

  companion object {
    /**
     * Forwards to the shared global action rather than an action owned by this screen.
     */
    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    /**
     * Carries only the action id, with an empty argument set.
     */
    fun actionNavigationOrderToClientsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_order_to_clientsFragment)

    /**
     * Uses the same defaults as the data class, so a call with only bitmapId and markPrinted
     * leaves the other three flags false.
     */
    public fun actionNavigationOrderToDialogBitmapPrinting(
        bitmapId: UUID,
        markPrinted: Boolean,
        moveToMenu: Boolean = false,
        dailyReport: Boolean = false,
        eReceipt: Boolean = false
    ): NavDirections = ActionNavigationOrderToDialogBitmapPrinting(bitmapId, markPrinted, moveToMenu,
        dailyReport, eReceipt)

    fun actionNavigationOrderToSaleFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_order_to_saleFragment)

    /**
     * Calling this with no arguments gives isEdit false and a null taxNumber.
     */
    public fun actionNavigationOrderToTaxNumberDialog(isEdit: Boolean = false, taxNumber: String?
        = null): NavDirections = ActionNavigationOrderToTaxNumberDialog(isEdit, taxNumber)

    public fun actionNavigationOrderToDialogCanceledReceiptPrinting(receiptId: UUID):
        NavDirections = ActionNavigationOrderToDialogCanceledReceiptPrinting(receiptId)
  }
}
