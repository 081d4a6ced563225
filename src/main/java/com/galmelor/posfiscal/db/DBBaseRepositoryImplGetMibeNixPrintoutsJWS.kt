package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.config.JWSData
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.models.Filter

suspend fun DBBaseRepositoryImpl.getMibeNixPrintoutsJWS(
    filter: Filter?,
    page: Int,
    pageSize: Int,
    descending: Boolean,
): List<JWSData> {
    var list = ArrayList<JWSData>()
    var where = ""
    val tableName = "fiscal_non_fiscal_printouts"
    where = generateWhereClause(filter, tableName)
    // This uses the same filter and jpkNo order as getMibeNixPrintouts but never refreshes; each
    // row yields one getJWSData entry for its jpkNo.
    dbHelper.getAllBeanFromDBPagination(
        MibeNixPrintout::class, where, page, pageSize,
        if (descending) "jpkNo DESC" else "jpkNo ASC",

        ).forEach { fiscal_receipt ->
        list.add(getJWSData(fiscal_receipt.jpkNo))
    }
    return list
}
