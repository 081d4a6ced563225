/*
 * Six report kinds: three scopes (monthly, periodic, total), each in a partial and a full variant.
 */
package com.galmelor.posfiscal.models.report

import com.galmelor.posfiscal.R

enum class PeriodicReportType {

    MONTHLY, PERIODIC, TOTAL,
    MONTHLY_FULL, PERIODIC_FULL, TOTAL_FULL;

    /**
     * True for both total variants, partial and full.
     */
    fun isTotal() = this == TOTAL || this == TOTAL_FULL

    /**
     * True only for the three _FULL constants; the other three count as partial.
     */
    fun isFull() = this == MONTHLY_FULL || this == PERIODIC_FULL || this == TOTAL_FULL

    /**
     * Exhaustive `when`, so adding a constant fails to compile until it gets a label.
     */
    fun stringId() = when (this) {
        MONTHLY -> R.string.monthly_partial_summary_label
        PERIODIC -> R.string.periodic_partial_summary_label
        TOTAL -> R.string.total_partial_summary_label
        MONTHLY_FULL -> R.string.monthly_full_summary_label
        PERIODIC_FULL -> R.string.periodic_full_summary_label
        TOTAL_FULL -> R.string.total_full_summary_label
    }

}
