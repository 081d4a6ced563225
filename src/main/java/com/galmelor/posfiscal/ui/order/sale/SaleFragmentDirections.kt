/*
 * Describes the navigation actions that lead from the sale and payment screens to printing
 * dialogs, the payment terminal dialog, the e-receipt dialog and the menu. Each nested data class
 * pairs a fixed action id with an arguments getter that builds a new Bundle from its fields on
 * every read, under string keys matching the field names. Callers get these objects through the
 * companion factories, which return them typed only as NavDirections. Two factories hand back
 * MainContentNavigationDirections actions unchanged, and the e-receipt action carries no arguments
 * at all.
 */
package com.galmelor.posfiscal.ui.order.sale

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.MainContentNavigationDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

/**
 * The private constructor means no instance of this holder is ever made; everything is reached
 * through its nested classes and companion.
 */
class SaleFragmentDirections private constructor() {
  /**
   * Carries only the id of a canceled receipt, stored under the key "receiptId", not
   * "canceledReceiptId".
   */
  data class ActionNavigationOrderToDialogCanceledReceiptPrinting(
    val receiptId: UUID
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_navigation_order_to_dialog_canceledReceiptPrinting

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // UUID implements Serializable but not Parcelable, so this branch is never taken and the
        // id goes in through putSerializable. The Parcelable cast below could never succeed, which
        // is why CAST_NEVER_SUCCEEDS is suppressed. The throw can't be reached for UUID either.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("receiptId", this.receiptId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("receiptId", this.receiptId as Serializable?)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Only bitmapId and markPrinted are required; the three other flags default to false.
   */
  data class ActionNavigationPaymentToDialogBitmapPrinting(
    val bitmapId: UUID,
    val markPrinted: Boolean,
    val moveToMenu: Boolean = false,
    val dailyReport: Boolean = false,
    val eReceipt: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_payment_to_dialog_bitmapPrinting

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable?)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // All four booleans are written on every read, so the bundle always holds each key, with
        // an explicit false rather than a missing entry.
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("moveToMenu", this.moveToMenu)
        result.putBoolean("dailyReport", this.dailyReport)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }

  data class ActionNavigationPaymentToDialogPaymentTerminal(
    val info: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_payment_to_dialog_paymentTerminal

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // info is a non-null String, so the "info" key always holds a real string, possibly empty.
        result.putString("info", this.info)
        return result
      }
  }

  /**
   * Same shape as the canceled-receipt action, with a different action id but the same "receiptId"
   * key.
   */
  data class ActionNavigationPaymentToDialogPrinting(
    val receiptId: UUID
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_payment_to_dialog_printing

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("receiptId", this.receiptId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("receiptId", this.receiptId as Serializable?)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * All three ids are optional and default to null, so any mix of them may be sent.
   */
  data class ActionNavigationPaymentToMenu(
    val receiptId: UUID? = null,
    val canceledReceiptId: UUID? = null,
    val mibeNixPrintId: UUID? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_payment_to_menu

    override val arguments: Bundle
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        // Unlike the other builders there is no throwing else branch, and null ids are still put.
        // For example, actionNavigationPaymentToMenu(receiptId = id) yields receiptId to id,
        // canceledReceiptId to null and mibeNixPrintId to null. That is three keys, and two of
        // them are null.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("receiptId", this.receiptId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("receiptId", this.receiptId as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("canceledReceiptId", this.canceledReceiptId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("canceledReceiptId", this.canceledReceiptId as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("mibeNixPrintId", this.mibeNixPrintId as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("mibeNixPrintId", this.mibeNixPrintId as Serializable?)
        }
        return result
      }
  }

  /**
   * Factories forward their parameters with the same defaults as the matching data class
   * constructors.
   */
  companion object {
    fun actionNavigationOrderToDialogCanceledReceiptPrinting(receiptId: UUID): NavDirections =
        ActionNavigationOrderToDialogCanceledReceiptPrinting(receiptId)

    fun openDeviceNotSupportedFragment(): NavDirections =
        MainContentNavigationDirections.openDeviceNotSupportedFragment()

    fun openFiscalVerificationFragment(): NavDirections =
        MainContentNavigationDirections.openFiscalVerificationFragment()

    fun actionNavigationPaymentToDialogBitmapPrinting(
      bitmapId: UUID,
      markPrinted: Boolean,
      moveToMenu: Boolean = false,
      dailyReport: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections = ActionNavigationPaymentToDialogBitmapPrinting(bitmapId, markPrinted,
        moveToMenu, dailyReport, eReceipt)

    fun actionNavigationPaymentToDialogPaymentTerminal(info: String): NavDirections =
        ActionNavigationPaymentToDialogPaymentTerminal(info)

    fun actionNavigationPaymentToDialogPrinting(receiptId: UUID): NavDirections =
        ActionNavigationPaymentToDialogPrinting(receiptId)

    /**
     * ActionOnlyNavDirections returns an empty Bundle, which fits an action whose destination
     * takes no arguments.
     */
    fun actionNavigationPaymentToEReceiptDialog(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_payment_to_eReceiptDialog)

    /**
     * Calling this with no arguments yields a menu action whose three ids are all null.
     */
    fun actionNavigationPaymentToMenu(
      receiptId: UUID? = null,
      canceledReceiptId: UUID? = null,
      mibeNixPrintId: UUID? = null
    ): NavDirections = ActionNavigationPaymentToMenu(receiptId, canceledReceiptId,
        mibeNixPrintId)
  }
}
