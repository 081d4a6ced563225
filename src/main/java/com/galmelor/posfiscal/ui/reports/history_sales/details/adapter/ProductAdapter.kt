/*
 * Lists the items of one sale, as plain rows or, when isSelectSate is on, as checkbox rows for
 * active products. The adapter owns the wrapper list and each item's isSelected flag. View holders
 * read these on bind and send checkbox changes to the OnCheckedChangeListener, and selectItem
 * answers with onAllSelected so a select-all control can stay in step.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.details.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemProductBinding
import com.galmelor.posfiscal.databinding.ItemProductSelectBinding
import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.base.Status
import com.galmelor.posfiscal.models.ItemSalesWrapper
import com.galmelor.posfiscal.utils.listeners.OnCheckedChangeListener

class ProductAdapter(private val listener: OnCheckedChangeListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copies the given elements into the adapter's own list and redraws all rows.
     */
    var itemSales: ArrayList<ItemSalesWrapper> = arrayListOf()
        set(value) {
            field.clear()
            field.addAll(value)
            notifyDataSetChanged()
        }

    /**
     * A mode change alters the view type of rows already shown, so every row is redrawn rather
     * than updated one by one.
     */
    var isSelectSate: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = this.itemSales.size

    // In select mode, active products get the checkbox layout (view type 1)
    override fun getItemViewType(position: Int): Int {
        val item = itemSales[position].receiptItem
        return if (isSelectSate && item.productType == ProductType.Product && item.status == Status.Active) {
            1
        } else {
            0
        }
    }

    /**
     * The casts hold because onCreateViewHolder makes a ProductViewHolder for type 0 and a
     * SelectProductViewHolder for any other type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) {
            val productViewHolder = holder as ProductViewHolder
            productViewHolder.bind(itemSales[position])
        } else {
            val productViewHolder = holder as SelectProductViewHolder
            productViewHolder.bind(itemSales[position], position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val itemBinding = ItemProductBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ProductViewHolder(itemBinding)
        } else {
            val itemBinding = ItemProductSelectBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            SelectProductViewHolder(itemBinding, listener)
        }
    }

    /**
     * Touches only non-returned active products, the same rule isAllSelected uses, and it does not
     * call onAllSelected.
     */
    fun selectAll(isSelected: Boolean) {
        itemSales.forEach {
            if (!it.isReturned &&
                it.receiptItem.productType == ProductType.Product &&
                it.receiptItem.status == Status.Active
            ) {
                it.isSelected = isSelected
            }
        }
        notifyDataSetChanged()
    }

    /**
     * With three eligible items and two checked, checking the third sends onAllSelected(true),
     * while any uncheck sends false without a scan. Only the changed row is redrawn.
     */
    fun selectItem(isChecked: Boolean, position: Int) {
        itemSales[position].isSelected = isChecked
        if (isChecked) {
            if (isAllSelected()) {
                listener.onAllSelected(true)
            } else {
                listener.onAllSelected(false)
            }
        } else {
            listener.onAllSelected(false)
        }
        notifyItemChanged(position)
    }

    /**
     * No eligible items counts as all selected, since all() on an empty list is true.
     */
    private fun isAllSelected(): Boolean {
        return itemSales.filter {
            !it.isReturned &&
                    it.receiptItem.productType == ProductType.Product &&
                    it.receiptItem.status == Status.Active
        }.all { it.isSelected }
    }
}
