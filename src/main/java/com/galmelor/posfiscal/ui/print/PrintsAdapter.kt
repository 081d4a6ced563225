/*
 * Shows each printing bitmap as an image in a RecyclerView row. onCreateViewHolder inflates a row
 * and gives its holder the paper size. onBindViewHolder hands the holder the bitmap at that
 * position. The list is fixed at construction, and getItemCount reports its size.
 */
package com.galmelor.posfiscal.ui.print

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.databinding.ItemPrintBinding
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.printing.utils.PrintingUtils
import printing.PaperSize

class PrintsAdapter(
  val bitmaps: List<PrintingBitmap>,
  private val printWidth: PaperSize
) : RecyclerView.Adapter<PrintsAdapter.ViewHolder>() {

  class ViewHolder(
    val binding: ItemPrintBinding,
    private val printWidth: PaperSize
  ) : RecyclerView.ViewHolder(binding.root) {
    fun bind(bitmap: PrintingBitmap) {
      // The image is rendered through PrintingUtils.getBitmap at the given paper width on every
      // bind, including when a recycled row is shown again, so no converted image is kept between
      // binds.
      binding.printImageView.setImageBitmap(PrintingUtils.getBitmap(bitmap, printWidth))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val itemView = ItemPrintBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(itemView, printWidth)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(bitmaps[position])
  }

  override fun getItemCount(): Int = bitmaps.size

}
