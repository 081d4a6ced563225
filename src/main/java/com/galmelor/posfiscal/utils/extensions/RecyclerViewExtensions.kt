/*
 * Gives a RecyclerView underlay buttons that appear on swipe. Each public function creates an
 * anonymous SwipeCallback with buttonWidth 200 that fills a buffer with edit and/or remove buttons
 * for each view holder. The private builders wrap the caller's position callback in an
 * OnItemSwipeListener that swallows exceptions.
 */
package com.galmelor.posfiscal.utils.extensions

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.ui.base.BaseEditorRemoveViewHolder
import com.galmelor.posfiscal.ui.menu.menu.swipe.OnItemSwipeListener
import com.galmelor.posfiscal.ui.menu.menu.swipe.SwipeCallback
import com.galmelor.posfiscal.ui.menu.menu.swipe.UnderlayButton

fun RecyclerView.swipeToRemoveOrEdit(
    context: Context,
    onRemove: (Int) -> Unit,
    onEdit: (Int) -> Unit,
) {
    // The created callback is neither stored nor returned; the list itself is handed over as rcv.
    object : SwipeCallback(context = context, rcv = this@swipeToRemoveOrEdit, buttonWidth = 200) {
        override fun addButtons(viewHolder: RecyclerView.ViewHolder, buffer: MutableList<UnderlayButton>) {
            // Holders of type BaseEditorRemoveViewHolder pick their buttons through isEdit and
            // isRemove, with edit first; any other holder gets both buttons, edit then remove.
            if (viewHolder is BaseEditorRemoveViewHolder) {
                if (viewHolder.isEdit) {
                    addEditButton(buffer, context, onEdit)
                }

                if (viewHolder.isRemove) {
                    addRemoveButton(buffer, context, onRemove)
                }
            } else {
                addEditButton(buffer, context, onEdit)
                addRemoveButton(buffer, context, onRemove)
            }
        }
    }
}

fun RecyclerView.swipeToRemove(context: Context, onRemove: (Int) -> Unit) {
    object : SwipeCallback(context = context, rcv = this@swipeToRemove, buttonWidth = 200) {
        override fun addButtons(viewHolder: RecyclerView.ViewHolder, buffer: MutableList<UnderlayButton>) {
            addRemoveButton(buffer, context, onRemove)
        }
    }
}

/**
 * Builds a blue edit button; the icon lookup is asserted non-null and throws if the drawable
 * resolves to null.
 */
private fun addEditButton(buffer: MutableList<UnderlayButton>, context: Context, onEdit: (Int) -> Unit) {
    val name = context.getString(R.string.edit)
    val icon = ContextCompat.getDrawable(context, R.drawable.ic_edit_white_24dp)!!
    val listener = object : OnItemSwipeListener {
        override fun onSwipe(position: Int) {
            // Any exception from the callback is caught and discarded, so it does not leave the
            // swipe listener.
            try {
                onEdit.invoke(position)
            } catch (ex: Exception) {
                ex.toString()
            }
        }
    }

    buffer.add(UnderlayButton(name, icon, Color.BLUE, listener))
}

/**
 * Works like the edit builder, but with a red button, the remove string and the delete icon.
 */
private fun addRemoveButton(buffer: MutableList<UnderlayButton>, context: Context, onRemove: (Int) -> Unit) {
    val name = context.getString(R.string.remove)
    val icon = ContextCompat.getDrawable(context, R.drawable.ic_delete)!!
    val listener = object : OnItemSwipeListener {
        override fun onSwipe(position: Int) {
            try {
                onRemove.invoke(position)
            } catch (ex: Exception) {
                ex.toString()
            }
        }
    }

    buffer.add(UnderlayButton(name, icon, Color.RED, listener))
}
