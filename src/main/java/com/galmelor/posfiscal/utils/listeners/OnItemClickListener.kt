/*
 * Callback for a click on an item, which is passed untyped as Any.
 */
package com.galmelor.posfiscal.utils.listeners

interface OnItemClickListener {
    fun onClick(item: Any)
}
