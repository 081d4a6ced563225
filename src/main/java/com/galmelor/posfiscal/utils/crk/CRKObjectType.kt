/*
 * Maps each CRK object kind to a fixed string code through toCRKValue; use that method rather than
 * ordinal, since the codes start at 3 and skip 8.
 */
package com.galmelor.posfiscal.utils.crk

enum class CRKObjectType {
    FISCAL_EVENT {
        override fun toCRKValue() = "3"
    },
    FISCAL_DAILY_REPORT {
        override fun toCRKValue() = "4"
    },
    FISCALIZATION_REPORT {
        override fun toCRKValue() = "5"
    },
    NON_FISCAL_PRINTOUT {
        override fun toCRKValue() = "6"
    },
    CANCELED_RECEIPT {
        override fun toCRKValue() = "7"
    },
    NONE {
        override fun toCRKValue() = "9"
    },
    OTHER {
        override fun toCRKValue() = "10"
    };

    abstract fun toCRKValue(): String
}
