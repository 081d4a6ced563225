/*
 * Builds a text summary of record statistics for six fiscal record types, gathered twice: once
 * keyed by the string synced under a CRK heading, and once keyed by backup under a DATA API
 * heading. Each statistics query goes through the database helper, and the repository's
 * handleDBStats writes its result into one shared StringBuilder. The order of the calls therefore
 * fixes the order of the lines in the output.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.canceled_receipt.CanceledReceipt
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.db.beans.reports.FiscalizationReport
import kotlinx.coroutines.CoroutineScope

internal class GetDatabaseStatsBlock(
    private val impl: DBBaseRepositoryImpl
): suspend (CoroutineScope) -> String {
    override suspend fun invoke(p1: CoroutineScope): String {
        val sb = StringBuilder()
        // The CRK heading starts the text, and everything appended before DATA API belongs to the
        // synced section.
        sb.append("CRK\n")
        // The six types are queried in a fixed order: receipts, canceled receipts, daily reports,
        // MibeNix printouts, fiscal events and fiscalization reports.
        impl.handleDBStats(
            impl.dbHelper.getDBStats(Receipt::class, "synced"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(CanceledReceipt::class, "synced"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(FiscalDailyReport::class, "synced"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(MibeNixPrintout::class, "synced"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(FiscalEvent::class, "synced"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(FiscalizationReport::class, "synced"),
            sb
        )
        // The leading newline leaves a blank line between sections; the second section repeats the
        // same six types in the same order with backup.
        sb.append("\nDATA API\n")
        impl.handleDBStats(
            impl.dbHelper.getDBStats(Receipt::class, "backup"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(CanceledReceipt::class, "backup"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(FiscalDailyReport::class, "backup"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(MibeNixPrintout::class, "backup"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(FiscalEvent::class, "backup"),
            sb
        )
        impl.handleDBStats(
            impl.dbHelper.getDBStats(FiscalizationReport::class, "backup"),
            sb
        )
        // Both sections come back as one string, since the builder is never cleared between them.
        return sb.toString()
    }
}
