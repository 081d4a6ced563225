/*
 * Two packaging kinds whose names match the non-Product constants of ReceiptProductType.
 */
package com.galmelor.posfiscal.server.helpers

enum class ReturnablePackagingType {
    ReturnablePackaging,
    RefundedReturnablePackaging,
}
