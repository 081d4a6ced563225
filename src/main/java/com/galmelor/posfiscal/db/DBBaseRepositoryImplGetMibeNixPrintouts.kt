package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.models.Filter

suspend fun DBBaseRepositoryImpl.getMibeNixPrintouts(
    filter: Filter,
    page: Int,
    pageSize: Int,
    descending: Boolean,
    refresh: Boolean
): List<MibeNixPrintout> {
    var where = ""
    val tableName = "fiscal_non_fiscal_printouts"
    where = generateWhereClause(filter, tableName)
    val list = dbHelper.getAllBeanFromDBPagination(
            MibeNixPrintout::class, where, page, pageSize,
            if (descending) "jpkNo DESC" else "jpkNo ASC"
        )
    // With refresh set, only the printouts on this page are passed to refreshMibeNixPrintouts,
    // and the same list is then returned.
    if (refresh)
        list.forEach {fiscalPrintout->
            refreshMibeNixPrintouts(fiscalPrintout)
        }

    return list
}
