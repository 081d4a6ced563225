/*
 * Single-method callback, usable as a lambda, that receives a nullable AlertDialog.
 */
package com.galmelor.posfiscal.utils.custom_view.month_picker.listener

import androidx.appcompat.app.AlertDialog

fun interface OnCancelMonthDialogListener {
    fun onCancel(dialog: AlertDialog?)
}
