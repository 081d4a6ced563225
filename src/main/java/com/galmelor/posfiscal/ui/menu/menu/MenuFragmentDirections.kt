/*
 * Describes three navigation moves as immutable data objects, each pairing a fixed action id from
 * the navigation graph with a Bundle of named arguments built from its fields. Callers obtain them
 * through the companion factories, which return the plain NavDirections type. Every read of
 * arguments builds a new Bundle, and the string keys must match the names the destination reads
 * back.
 */
package com.galmelor.posfiscal.ui.menu.menu

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.utils.usecase.AddProductType
import java.io.Serializable
import java.util.UUID

/**
 * The private constructor means this class is never instantiated and only groups the nested types
 * and the companion.
 */
class MenuFragmentDirections private constructor() {
  data class ActionNavigationMenuToAddItemFragment(
    val dynamicTitle: String,
    val itemID: UUID? = null
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_menu_to_addItemFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("dynamicTitle", this.dynamicTitle)
        // UUID implements Serializable but not Parcelable, so the second branch runs; the nullable
        // cast lets a null itemID be stored under "itemID". With no else branch, a type matching
        // neither check would leave the key out silently.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("itemID", this.itemID as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("itemID", this.itemID as Serializable?)
        }
        return result
      }
  }

  data class ActionNavigationMenuToOrderDialog(
    val item: Item,
    val productType: AddProductType
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_menu_to_orderDialog

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // These checks run at runtime on Item's class; if it implements neither interface, reading
        // arguments throws UnsupportedOperationException instead of returning a Bundle without
        // "item".
        if (Parcelable::class.java.isAssignableFrom(Item::class.java)) {
          result.putParcelable("item", this.item as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Item::class.java)) {
          result.putSerializable("item", this.item as Serializable)
        } else {
          throw UnsupportedOperationException(Item::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // If AddProductType is an enum, it takes the Serializable branch, because every Java enum
        // is Serializable.
        if (Parcelable::class.java.isAssignableFrom(AddProductType::class.java)) {
          result.putParcelable("productType", this.productType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AddProductType::class.java)) {
          result.putSerializable("productType", this.productType as Serializable)
        } else {
          throw UnsupportedOperationException(AddProductType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The factories hide the concrete classes, so callers only see actionId and arguments.
   */
  companion object {
    fun actionNavigationMenuToAddItemFragment(dynamicTitle: String, itemID: UUID? = null):
        NavDirections = ActionNavigationMenuToAddItemFragment(dynamicTitle, itemID)

    fun actionNavigationMenuToOrderDialog(item: Item, productType: AddProductType): NavDirections =
        ActionNavigationMenuToOrderDialog(item, productType)

    /**
     * onlyPreview and eReceipt default to false, matching the data class defaults.
     */
    fun actionNavigationPaymentToHistoryPreviewFragment(
      title: String,
      bitmapId: UUID,
      markPrinted: Boolean,
      onlyPreview: Boolean = false,
      eReceipt: Boolean = false
    ): NavDirections = ActionNavigationPaymentToHistoryPreviewFragment(title, bitmapId, markPrinted,
        onlyPreview, eReceipt)
  }

  data class ActionNavigationPaymentToHistoryPreviewFragment(
    val title: String,
    val bitmapId: UUID,
    val markPrinted: Boolean,
    val onlyPreview: Boolean = false,
    val eReceipt: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_navigation_payment_to_historyPreviewFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("title", this.title)
        // For UUID the Serializable branch always runs, so the throw cannot be reached; bitmapId
        // is non-null, so no null is stored.
        if (Parcelable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putParcelable("bitmapId", this.bitmapId as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(UUID::class.java)) {
          result.putSerializable("bitmapId", this.bitmapId as Serializable)
        } else {
          throw UnsupportedOperationException(UUID::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // All three flags are written, even when false, so the destination always finds every
        // boolean key.
        result.putBoolean("markPrinted", this.markPrinted)
        result.putBoolean("onlyPreview", this.onlyPreview)
        result.putBoolean("eReceipt", this.eReceipt)
        return result
      }
  }
}
