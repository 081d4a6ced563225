/*
 * Kinds of adjustment a draft discount or its taxes can carry.
 */
package com.galmelor.posfiscal.db.beans.draft

enum class DiscountType {
    None,
    Decrease,
    Increase,
    Deposit,
}
