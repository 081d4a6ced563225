/*
 * Shortcuts for view visibility, a rotation animation for arrows and inflating a child layout.
 * show and hide set VISIBLE and GONE, and the conditional and JVM-named helpers all route through
 * those two.
 */
package com.galmelor.posfiscal.utils.extensions

import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun View.show() {
    visibility = VISIBLE
}

fun View.hide() {
    visibility = GONE
}

@JvmName("showView")
fun show(view: View) = view.show()

@JvmName("hideView")
fun hide(view: View) = view.hide()

fun View.toggleVisibility() {
    // An INVISIBLE view counts as shown here, so it becomes GONE.
    visibility = if(visibility == GONE) VISIBLE else GONE
}

infix fun View.shouldBeHideIf(condition: Boolean) {
    if (condition) hide() else show()
}

infix fun View.shouldBeVisibleIf(condition: Boolean) {
    if (condition) show() else hide()
}

fun View.animateArrow(rotationAngle: Float) {
    animate().rotation(rotationAngle).setDuration(300).start()
}

fun ViewGroup.inflate(@LayoutRes resource: Int): View {
    return LayoutInflater.from(context).inflate(resource, this, false)
}
