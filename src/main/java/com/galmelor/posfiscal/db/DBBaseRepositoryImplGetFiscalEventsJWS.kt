/*
 * Builds one page of JWS data for fiscal events. The filtered rows, ordered by jpkNo, are read
 * first, and then getJWSData is called once for each row.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.Filter

suspend fun DBBaseRepositoryImpl.getFiscalEventsJWS(
    filter: Filter?,
    page: Int,
    pageSize: Int,
    descending: Boolean,

    ): List<JWSData> {
    var list = ArrayList<JWSData>()
    var where = ""
    val tableName = "fiscal_events"
    where = generateWhereClause(filter, tableName)
    // Output keeps the row order, so a descending page yields JWS entries from highest jpkNo down.
    dbHelper.getAllBeanFromDBPagination(
        FiscalEvent::class, where, page, pageSize,
        if (descending) "jpkNo DESC" else "jpkNo ASC"
    ).forEach { fiscal_event ->
        list.add(getJWSData(fiscal_event.jpkNo))
    }
    return list
}
