/*
 * Fetches one page of fiscal events that match the filter, sorted by jpkNo ascending or
 * descending.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.Filter

suspend fun DBBaseRepositoryImpl.getFiscalEvents(
    filter: Filter,
    page: Int,
    pageSize: Int,
    descending: Boolean
): List<FiscalEvent> {
    var where = ""
    val tableName = "fiscal_events"
    where = generateWhereClause(filter, tableName)
    // Paging is done by getAllBeanFromDBPagination; only the where text and sort order are built
    // here.
    return dbHelper.getAllBeanFromDBPagination(
        FiscalEvent::class, where, page, pageSize,
        if (descending) "jpkNo DESC" else "jpkNo ASC"
    )
}
