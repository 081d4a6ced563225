/*
 * Adds swipe-to-reveal buttons to a RecyclerView. While a row is dragged left, onChildDraw asks
 * addButtons for that row's buttons once, caches them by position and draws them in the uncovered
 * strip. On release, onSwiped makes those buttons the active set and queues the previously open
 * row, which recoverSwipedItem redraws closed through notifyItemChanged. handleTouch works from
 * the shared swipedPosition and buttons: it fires a button on touch-up inside the open row, or
 * closes the row when a touch lands outside it.
 */
package com.galmelor.posfiscal.ui.menu.menu.swipe

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import java.util.LinkedList

/**
 * Swiping a row to the left uncovers the buttons addButtons gives for it (buttonWidth each); a tap
 * on a button runs its action, a tap elsewhere or a swipe of another row closes the row again.
 */
abstract class SwipeCallback(
    context: Context,
    private val rcv: RecyclerView,
    private val buttonWidth: Int
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * These are the buttons of the row currently held open, which handleTouch tests for taps.
     */
    private var buttons: MutableList<UnderlayButton> = mutableListOf()
    /**
     * Buttons are built per adapter position during drawing and emptied on every swipe, so they
     * are rebuilt for the next gesture.
     */
    private val buttonsBuffer = mutableMapOf<Int, MutableList<UnderlayButton>>()
    /**
     * This is -1 when no row is open; recoverSwipedItem and handleTouch skip negative positions.
     */
    private var swipedPosition = -1
    private var swipeThreshold = 0.5f
    /**
     * Positions waiting to be redrawn closed; -1 can enter the queue but is ignored when the queue
     * is drained.
     */
    private val recoverQueue = LinkedList<Int>()

    init {
        // The touch listener and the ItemTouchHelper are both attached here, as soon as the
        // subclass is constructed.
        rcv.setOnTouchListener(SwipeTouchListener(0, this))
        ItemTouchHelper(this).attachToRecyclerView(rcv)
    }

    abstract fun addButtons(viewHolder: RecyclerView.ViewHolder, buffer: MutableList<UnderlayButton>)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.bindingAdapterPosition
        if (swipedPosition != position) recoverQueue.add(swipedPosition)
        swipedPosition = position
        buttons = buttonsBuffer[swipedPosition] ?: mutableListOf()
        buttonsBuffer.clear()
        // For example, 2 buttons with buttonWidth 150 give a threshold of 150, which
        // getSwipeThreshold then returns.
        swipeThreshold = 0.5f * buttons.size * buttonWidth
        recoverSwipedItem()
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder) = swipeThreshold

    /**
     * This scales ItemTouchHelper's defaults: the escape velocity is ten times lower and the
     * velocity threshold five times higher.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float) = 0.1f * defaultValue

    override fun getSwipeVelocityThreshold(defaultValue: Float) = 5.0f * defaultValue

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val position = viewHolder.bindingAdapterPosition
        var translationX = dX
        // A holder without an adapter position, such as a row being removed, clears the open row
        // and draws nothing.
        if (position < 0) {
            swipedPosition = position
            return
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            val buffer = buttonsBuffer.getOrPut(position) { mutableListOf<UnderlayButton>().also { addButtons(viewHolder, it) } }
            // The drag is scaled so that a full swipe opens exactly the buttons' width. For
            // example, a row 1000 wide with 2 buttons of 150 and dX of -500 gives a translation of
            // -150, which is 75 per button.
            translationX = dX * buffer.size * buttonWidth / viewHolder.itemView.width
            var right = viewHolder.itemView.right.toFloat()
            val width = -translationX / buffer.size
            // Buttons are laid out from the row's right edge leftwards, so the first button in the
            // list is the rightmost.
            for (button in buffer) {
                val left = right - width
                button.draw(c, RectF(left, viewHolder.itemView.top.toFloat(), right, viewHolder.itemView.bottom.toFloat()), position)
                right = left
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    private fun recoverSwipedItem() {
        while (recoverQueue.isNotEmpty()) {
            val position = recoverQueue.poll() ?: continue
            // Redrawing the row through the adapter rebinds it at rest, which closes it visually.
            if (position > -1) rcv.adapter?.notifyItemChanged(position)
        }
    }

    companion object {
        /**
         * A tap on the uncovered buttons runs the one under it; a tap outside the swiped row
         * closes it. Never consumes the event.
         */
        @JvmStatic
        fun handleTouch(callback: SwipeCallback, view: View, event: MotionEvent): Boolean {
            // The companion function reaches the callback's private state through this receiver.
            with(callback) {
                if (swipedPosition < 0) return false
                val swipedItem = rcv.findViewHolderForAdapterPosition(swipedPosition)?.itemView ?: return false
                val rect = Rect()
                swipedItem.getGlobalVisibleRect(rect)
                if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_UP ||
                    event.action == MotionEvent.ACTION_MOVE) {
                    // rawY is in screen coordinates, matching the row's global visible rectangle,
                    // so this test is true only for touches on the open row's band.
                    if (rect.top < event.rawY && rect.bottom > event.rawY) {
                        // any stops at the first button whose last drawn area contains the point,
                        // so a single tap runs at most one action.
                        if (event.action == MotionEvent.ACTION_UP) buttons.any { it.onClick(event.x, event.y) }
                    } else {
                        recoverQueue.add(swipedPosition)
                        swipedPosition = -1
                        recoverSwipedItem()
                    }
                }
            }
            // The event is never consumed, so the RecyclerView still scrolls and takes swipes as
            // usual.
            return false
        }
    }
}
