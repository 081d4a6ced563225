/*
 * Adds a divider that follows the linear layout manager's orientation but reserves no space after
 * the last item; any other layout manager gets no decoration.
 */
package com.galmelor.posfiscal.utils.extensions

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addItemDecorationWithoutLastDivider() {
    if (layoutManager !is LinearLayoutManager) {
        return
    }

    val divider = object : DividerItemDecoration(
        context,
        (layoutManager as LinearLayoutManager).orientation,
    ) {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                // Calls Rect.set(0, 0, 0, 0) through operator syntax, which drops the divider
                // space for the item whose adapter position is the last in the state's count.
                outRect[0, 0, 0] = 0
            }
        }
    }

    addItemDecoration(divider)
}
