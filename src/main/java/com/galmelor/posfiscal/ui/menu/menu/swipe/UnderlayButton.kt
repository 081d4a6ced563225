package com.galmelor.posfiscal.ui.menu.menu.swipe

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * A button drawn under a row swiped to the left: its colour fills the given area with the icon
 * centred; a tap inside the area runs its action for the row.
 */
class UnderlayButton(
    val name: String,
    private val icon: Drawable,
    private val color: Int,
    private val listener: OnItemSwipeListener
) {
    private var position = -1
    private var clickRegion: RectF? = null

    fun onClick(x: Float, y: Float): Boolean {
        if (clickRegion?.contains(x, y) == true) {
            listener.onSwipe(position)
            return true
        }
        return false
    }

    fun draw(canvas: Canvas, rect: RectF, position: Int) {
        val paint = Paint()
        paint.color = color
        canvas.drawRect(rect, paint)
        val size = minOf(icon.intrinsicWidth, icon.intrinsicHeight, rect.height().toInt())
        val left = (rect.centerX() - size / 2f).toInt()
        val top = (rect.centerY() - size / 2f).toInt()
        icon.setBounds(left, top, left + size, top + size)
        icon.draw(canvas)
        clickRegion = rect
        this.position = position
    }
}
