/*
 * Maps each receipt product kind to a string resource id through actionStringId.
 */
package com.galmelor.posfiscal.server.helpers

import com.galmelor.posfiscal.R

enum class ReceiptProductType {
    Product {
        override fun actionStringId(): Int {
            return R.string.receipt_journal_prodaja
        }
    },
    ReturnablePackaging {
        override fun actionStringId(): Int {
            return R.string.receipt_journal_ostavena_ambalaza
        }
    },
    RefundedReturnablePackaging {
        override fun actionStringId(): Int {
            return R.string.receipt_journal_preuzeta_ambalaza
        }
    };

    /**
     * Abstract, so every new constant must supply its own string resource.
     */
    abstract fun actionStringId(): Int
}
