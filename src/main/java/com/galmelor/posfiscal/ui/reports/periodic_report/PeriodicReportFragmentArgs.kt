package com.galmelor.posfiscal.ui.reports.periodic_report

import android.os.Bundle
import androidx.navigation.NavArgs
import com.galmelor.posfiscal.models.report.PeriodicReportType
import java.util.Date

/**
 * Arguments of the periodic report screen: the period and the report type, all required.
 */
data class PeriodicReportFragmentArgs(
    val from: Date,
    val to: Date,
    val type: PeriodicReportType
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PeriodicReportFragmentArgs {
            bundle.setClassLoader(PeriodicReportFragmentArgs::class.java.classLoader)
            // A missing key is a navigation error, as for any argument without a default.
            val from = bundle.get("from") as Date?
                ?: throw IllegalArgumentException("Argument \"from\" is missing and does not have an android:defaultValue")
            val to = bundle.get("to") as Date?
                ?: throw IllegalArgumentException("Argument \"to\" is missing and does not have an android:defaultValue")
            val type = bundle.get("type") as PeriodicReportType?
                ?: throw IllegalArgumentException("Argument \"type\" is missing and does not have an android:defaultValue")
            return PeriodicReportFragmentArgs(from, to, type)
        }
    }
}
