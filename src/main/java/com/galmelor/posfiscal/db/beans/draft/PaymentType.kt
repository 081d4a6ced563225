/*
 * Describes the payment methods a draft or receipt can carry, each with a form code, a localized
 * label resource, a fixed untranslated name and the name used on printouts. The companion maps a
 * form code back to an entry, falling back to Cash, and builds multi-line payment summaries. The
 * two summary builders group payments by each payment's getNotTranslatedName result in order of
 * first appearance, sum totalAmount per group, and write one "name amount" line for each group.
 */
package com.galmelor.posfiscal.db.beans.draft

import android.content.Context
import androidx.annotation.StringRes
import com.galmelor.posfiscal.R
import com.galmelor.posfiscal.db.beans.receipt.ReceiptPayment
import com.galmelor.posfiscal.utils.extensions.toPriceFormat

/**
 * Each entry has a distinct formNumber from "1" to "10", so a lookup by code matches at most one
 * entry.
 */
enum class PaymentType(
    val formNumber: String,
) {
    CreditCard("2") {
        override fun stringId(): Int = R.string.payment_type_card

        override fun notTranslatedName(): String = "Karta"

        override fun printName(): String = notTranslatedName()
    },
    Cash("1") {
        override fun stringId(): Int = R.string.payment_type_cash

        override fun notTranslatedName(): String = "Got\u00f3wka"

        override fun printName(): String = notTranslatedName()
    },
    Mobile("9") {
        override fun stringId(): Int = R.string.payment_type_mobile

        override fun notTranslatedName(): String = "Mobilna"

        override fun printName(): String = notTranslatedName()
    },
    Transfer("7") {
        override fun stringId(): Int = R.string.payment_type_transfer

        override fun notTranslatedName(): String = "Przelew"

        override fun printName(): String = notTranslatedName()
    },
    GiftCard("4") {
        override fun stringId(): Int = R.string.payment_type_gift_card

        override fun notTranslatedName(): String = "Bon"

        override fun printName(): String = notTranslatedName()
    },
    Voucher("8") {
        override fun stringId(): Int = R.string.payment_type_voucher

        override fun notTranslatedName(): String = "Voucher"

        override fun printName(): String = notTranslatedName()
    },
    Credit("6") {
        override fun stringId(): Int = R.string.payment_type_credit

        override fun notTranslatedName(): String = "Kredyt"

        override fun printName(): String = notTranslatedName()
    },
    Check("5") {
        override fun stringId(): Int = R.string.payment_type_check

        override fun notTranslatedName(): String = "Czek"

        override fun printName(): String = notTranslatedName()
    },
    Other("10") {
        override fun stringId(): Int = R.string.payment_type_other

        override fun notTranslatedName(): String = "Inne"

        override fun printName(): String = notTranslatedName()
    },
    Foreign("3") {
        override fun stringId(): Int = R.string.payment_type_foreign

        override fun notTranslatedName(): String = "Waluta obca"

        // Foreign currency is printed as cash
        override fun printName(): String = "Got\u00f3wka"
    },
    ;

    /**
     * Resource id for the on-screen label; unlike notTranslatedName, its text can change with the
     * device locale.
     */
    @StringRes
    abstract fun stringId(): Int

    abstract fun notTranslatedName(): String

    abstract fun printName(): String

    companion object {
        /**
         * A newline is added only when the builder already has text, so the summary has no leading
         * or trailing newline. For example, two groups give "name1 amount1\nname2 amount2", with
         * amounts formatted by toPriceFormat.
         */
        private fun formatPaymentType(paymentTypeName: String, amount: Long, stringBuilder: StringBuilder) {
            if (stringBuilder.length > 0) {
                stringBuilder.append("\n")
            }
            stringBuilder.append(paymentTypeName)
            stringBuilder.append(" ")
            stringBuilder.append(amount.toPriceFormat())
        }

        /**
         * Any unmatched code, such as "11" or an empty string, yields Cash rather than an error.
         */
        fun findPaymentTypeByFormNumber(formNumber: String): PaymentType =
            PaymentType.entries.find { it.formNumber == formNumber }
                ?: Cash

        fun generateDraftPaymentList(
            payments: List<DraftPayment>,
            context: Context
        ): String {
            // For payments of 500 under name A, 200 under name B and 300 under name A, this yields
            // "A" with 800, then "B" with 200. An empty list gives an empty string. Each distinct
            // name rescans the whole list.
            return buildString {
                payments
                    .map { payment -> payment.getNotTranslatedName(context) }
                    .distinct()
                    .forEach { type ->
                        payments.filter {
                            it.getNotTranslatedName(context) == type
                        }.sumOf { it.totalAmount }.let { formatPaymentType(type, it, this) }
                    }
            }
        }

        fun generateReceiptPaymentList(
            payments: List<ReceiptPayment>,
            context: Context
        ): String {
            // Follows the same grouping, ordering and empty-list behaviour as
            // generateDraftPaymentList, but for ReceiptPayment.
            return buildString {
                payments
                    .map { payment -> payment.getNotTranslatedName(context) }
                    .distinct()
                    .forEach { type ->
                        payments.filter {
                            it.getNotTranslatedName(context) == type
                        }.sumOf { it.totalAmount }.let { formatPaymentType(type, it, this) }
                    }
            }
        }
    }
}
