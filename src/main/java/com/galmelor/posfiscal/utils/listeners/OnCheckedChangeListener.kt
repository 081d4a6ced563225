/*
 * Callback contract for checkbox changes: one row, by its position, or all rows at once.
 */
package com.galmelor.posfiscal.utils.listeners

interface OnCheckedChangeListener {
    fun onChecked(isChecked: Boolean, position: Int)
    fun onAllSelected(isChecked: Boolean)

}
