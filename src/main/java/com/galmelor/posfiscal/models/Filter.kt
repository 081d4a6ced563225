/*
 * Parcelable set of optional criteria, each null by default, so callers can build a filter with
 * just the fields they need and change one with copy. isEmpty checks whether any criterion is set,
 * and getDescription turns the set ones into localized lines for display. Because of Parcelize,
 * every field type must itself be parcelable.
 */
package com.galmelor.posfiscal.models

import android.content.Context
import android.os.Parcelable
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.base.User
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEventType
import com.galmelor.posfiscal.server.helpers.ReceiptProductType
import com.galmelor.posfiscal.utils.extensions.toSimpleDateAndHour
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class Filter(
    val cashier: User? = null,
    val from: Date? = null,
    val end: Date? = null,
    val paymentType: PaymentType? = null,
    val eventType: FiscalEventType? = null,
    val documentNo: String? = null,
    val taxCode: String? = null,
    val actionType: ReceiptProductType? = null
) : Parcelable {

    /**
     * True only when all eight fields are null; a blank documentNo or taxCode still counts as set.
     */
    fun isEmpty(): Boolean =
        cashier == null && from == null && end == null && paymentType == null
                && eventType == null && documentNo == null && taxCode == null
                && actionType == null

    /**
     * Adds one line per set criterion in fixed order: document number, dates, cashier, tax code,
     * payment, action. eventType is not shown, so a filter holding only eventType gives an empty
     * string though isEmpty is false.
     */
    fun getDescription(context: Context): String {
        val builder = StringBuilder()
        if (documentNo != null) {
            builder.append(context.getString(R.string.document_no_title) + ": " + documentNo)
        }
        if (from != null) {
            // A newline goes only before a line that follows earlier text, so the result never
            // starts or ends with one.
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            // end is shown only with from; with end but no from there is no date line.
            if (end != null) {
                builder.append("${context.getString(R.string.from)} ${from.toSimpleDateAndHour()} - " +
                        "${context.getString(R.string.to)} ${end.toSimpleDateAndHour()}")
            } else {
                builder.append("${context.getString(R.string.from)} ${from.toSimpleDateAndHour()}")
            }
        }
        if (cashier != null) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(context.getString(R.string.cashier) + ": " + cashier.fullName)
        }
        if (taxCode != null) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(context.getString(R.string.tax_code_title) + ": " + taxCode)
        }
        if (paymentType != null) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(context.getString(R.string.payment_method) + ": " + context.getString(paymentType.stringId()))
        }
        if (actionType != null) {
            if (builder.isNotEmpty()) {
                builder.append("\n")
            }
            builder.append(context.getString(R.string.action_type_title) + ": " + context.getString(actionType.actionStringId()))
        }
        return builder.toString()
    }
}
