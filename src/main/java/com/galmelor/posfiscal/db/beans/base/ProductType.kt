/*
 * Lists the product kinds; each constant returns the string resource id used as its display label.
 */
package com.galmelor.posfiscal.db.beans.base

import com.galmelor.posfiscal.R

enum class ProductType {
    Product {
        override fun stringId(): Int {
            return R.string.regular_product
        }
    },
    ReturnablePackaging {
        override fun stringId(): Int {
            return R.string.returnable_packaging
        }
    };

    abstract fun stringId(): Int
}
