/*
 * Loads one page of fiscal daily reports, ordered by daily report number in the direction that
 * descending sets. The rows are narrowed by a where clause the repository builds from the optional
 * Filter for the fiscal_daily_reports table.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.models.Filter
import kotlinx.coroutines.CoroutineScope

internal class GetFiscalDailyReportsBlock(
    private val impl: DBBaseRepositoryImpl,
    private val filter: Filter?,
    private val page: Int,
    private val pageSize: Int,
    private val descending: Boolean
    ) : suspend (CoroutineScope) -> List<FiscalDailyReport> {
    override suspend fun invoke(p1: CoroutineScope): List<FiscalDailyReport> {
        return impl.dbHelper.getAllBeanFromDBPagination(
            FiscalDailyReport::class,
            orderBy = if (descending) "dailyReportNo DESC" else "dailyReportNo ASC",
            where = impl.generateWhereClause(filter, "fiscal_daily_reports"),
            page = page,
            pageSize = pageSize
        ) as List<FiscalDailyReport>
    }
}
