package com.galmelor.posfiscal.ui.reports.history_fiscal_reports.details

import android.os.Bundle
import androidx.navigation.NavArgs
import java.util.UUID

/**
 * Argument of the fiscal daily report details screen: the id of the report to show.
 */
data class FiscalDailyReportFragmentArgs(
    val reportId: UUID
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FiscalDailyReportFragmentArgs {
            bundle.setClassLoader(FiscalDailyReportFragmentArgs::class.java.classLoader)
            val reportId = bundle.get("reportId") as UUID?
                ?: throw IllegalArgumentException("Argument \"reportId\" is missing and does not have an android:defaultValue")
            return FiscalDailyReportFragmentArgs(reportId)
        }
    }
}
