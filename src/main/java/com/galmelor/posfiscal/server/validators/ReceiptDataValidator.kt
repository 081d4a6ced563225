/*
 * Cross-checks the amounts of an already parsed ReceiptValidator and throws a DataException on the
 * first rule broken. Construction runs validate at once, so a built instance means every check
 * passed. The checks run in a fixed order: per-item discount, presence of a Product item, receipt
 * discount against Product items, then payments against the discounted total, which
 * getDiscountValue signs by discount type.
 */
package com.galmelor.posfiscal.server.validators

import com.galmelor.posfiscal.db.beans.base.ProductType
import com.galmelor.posfiscal.db.beans.draft.DiscountType
import com.galmelor.posfiscal.db.beans.draft.PaymentType
import com.galmelor.posfiscal.server.helpers.DataException
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import com.galmelor.posfiscal.utils.extensions.convertToLong

class ReceiptDataValidator(receiptValidator: ReceiptValidator) {
    init {
        validate(receiptValidator)
    }

    private fun validate(validator: ReceiptValidator) {
        val items = validator.items

        // Max discount smaller than total sum
        items.filter { it.discountType == DiscountType.Decrease && it.discountValue != 0L }
            .find { it.discountValue > (it.quantity * it.priceSingle).convertToLong() }
            ?.run {
                // Reports the first item whose Decrease discount exceeds quantity times
                // priceSingle, converted by convertToLong; item discounts of any other type are
                // not checked here.
                throw DataException(
                    ServerErrorCode.IncorrectDiscount,
                    "Item discount is too big",
                    "$discountValue > ${(quantity * priceSingle).convertToLong()}"
                )
            }

        // Some ReceiptItems must be ProductType.Product (not only ReturnablePackaging or RefundedReturnablePackaging)
        if (!items.any { it.productType == ProductType.Product }) {
            // The error payload is the raw items string from the request JSON.
            throw DataException(
                ServerErrorCode.IncorrectItems,
                "Receipt can not contain only ReturnablePackaging or RefundedReturnablePackaging items",
                validator.jsonObject.getString("items")
            )
        }

        // Receipt discount applies to ReceiptItems whose ProductType = Product
        validator.items
            .filter { it.productType == ProductType.Product }
            .sumOf { it.priceTotal }
            .also {
                // Only Product items count toward this cap: a Product at 500 plus packaging at 100
                // with a Decrease discount of 550 fails with "550 > 500", even though all items
                // total 600.
                if (validator.discountType == DiscountType.Decrease && validator.discount != 0L && validator.discount > it) {
                    throw DataException(
                        ServerErrorCode.IncorrectDiscount,
                        "Receipt discount is too big. Only Product items can get discount",
                        "${validator.discount} > $it"
                    )
                }
            }

        // If payments contain Cash or Foreign, payments must be GTE than items total sum
        // else payments must be EQ than items total sum
        val paymentsTotal = validator.payments.sumOf { it.totalAmount() }
        // Unlike the discount cap, this sum takes every item, packaging included.
        val itemsSum = validator.items.sumOf { it.priceTotal }
        val containsCash = validator.payments.any { it.paymentType == PaymentType.Cash || it.paymentType == PaymentType.Foreign }
        when {
            // Example: items totalling 1000 with a Decrease of 100 leave 900 due; a Cash payment
            // of 1000 passes, while the same 1000 without any Cash or Foreign payment fails the
            // equality below.
            containsCash && itemsSum - getDiscountValue(validator.discountType, validator.discount) > paymentsTotal -> {
                throw DataException(
                    ServerErrorCode.IncorrectPayments,
                    "Payments sum should be equal or greater than items sum",
                    "${itemsSum - getDiscountValue(validator.discountType, validator.discount)} > $paymentsTotal"
                )
            }
            // With an Increase of 50 instead, 1050 is due, so non-cash payments must total exactly
            // 1050.
            !containsCash && itemsSum - getDiscountValue(validator.discountType, validator.discount) != paymentsTotal -> {
                throw DataException(
                    ServerErrorCode.IncorrectPayments,
                    "Payments sum should be equal to items sum",
                    "${itemsSum - getDiscountValue(validator.discountType, validator.discount)}!= $paymentsTotal"
                )
            }
        }
    }

    /**
     * Returns the amount to subtract from the items sum: Deposit and Decrease subtract it,
     * Increase is negated so it adds, and None gives zero. Because this is a when expression, it
     * must cover every DiscountType value.
     */
    private fun getDiscountValue(discountType: DiscountType, discount: Long): Long {
        return when (discountType) {
            DiscountType.None -> 0L
            DiscountType.Deposit, DiscountType.Decrease -> discount
            DiscountType.Increase -> -discount
        }
    }
}
