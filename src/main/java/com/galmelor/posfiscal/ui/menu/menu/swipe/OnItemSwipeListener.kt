package com.galmelor.posfiscal.ui.menu.menu.swipe

/**
 * Action of an underlay button, given the adapter position of the swiped row.
 */
interface OnItemSwipeListener {
    fun onSwipe(position: Int)
}
