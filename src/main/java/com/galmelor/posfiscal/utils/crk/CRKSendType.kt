/*
 * Two send modes, each giving its one-letter CRK code through toCRKValue.
 */
package com.galmelor.posfiscal.utils.crk

enum class CRKSendType {
    Standard {
        override fun toCRKValue() = "S"
    },
    OnDemand {
        override fun toCRKValue() = "Z"
    };

    abstract fun toCRKValue(): String
}
