/*
 * Runs the same paged, filtered and ordered daily report query as the plain report block, then
 * replaces each report with the JWSData the repository looks up by that report's jpkNo. The
 * returned list keeps the query order and holds one entry per report.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport
import com.galmelor.posfiscal.models.Filter
import kotlinx.coroutines.CoroutineScope

internal class GetFiscalDailyReportsJwsBlock(
    private val impl: DBBaseRepositoryImpl,
    private val filter: Filter?,
    private val page: Int,
    private val pageSize: Int,
    private val descending: Boolean
    ) : suspend (CoroutineScope) -> List<JWSData> {
    override suspend fun invoke(p1: CoroutineScope): List<JWSData> {
        val list = ArrayList<JWSData>()
        val dataList = impl.dbHelper.getAllBeanFromDBPagination(
            FiscalDailyReport::class,
            orderBy = if (descending) "dailyReportNo DESC" else "dailyReportNo ASC",
            where = impl.generateWhereClause(filter, "fiscal_daily_reports"),
            page = page,
            pageSize = pageSize
        ) as List<FiscalDailyReport>
        for (data in dataList) {
            // getJWSData is called once per report, so a page of N reports makes N separate
            // lookups, and each result is added as returned.
            list.add(impl.getJWSData(
                data.jpkNo
            ))
        }
        return list
    }
}
