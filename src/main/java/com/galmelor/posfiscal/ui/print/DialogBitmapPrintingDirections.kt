/*
 * Provides the navigation action from the bitmap printing dialog to the menu destination, carrying
 * up to three optional UUIDs as arguments. The private constructor leaves the companion factory as
 * the way to obtain the action. The NavDirections it returns pairs a fixed action id with a Bundle
 * that is rebuilt on each read of arguments.
 */
package com.galmelor.posfiscal.ui.print

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.R
import java.io.Serializable
import java.util.UUID

class DialogBitmapPrintingDirections private constructor() {
  data class ActionNavigationPaymentToMenu(
    val receiptId: UUID? = null,
    val canceledReceiptId: UUID? = null,
    val mibeNixPrintId: UUID? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigationPayment_to_menu

    /**
     * Each key is written even when its id is null, so the receiver finds the key present with a
     * null value rather than missing. UUID takes the Serializable branch.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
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

  companion object {
    fun actionNavigationPaymentToMenu(
      receiptId: UUID? = null,
      canceledReceiptId: UUID? = null,
      mibeNixPrintId: UUID? = null
    ): NavDirections = ActionNavigationPaymentToMenu(receiptId, canceledReceiptId, mibeNixPrintId)
  }
}
