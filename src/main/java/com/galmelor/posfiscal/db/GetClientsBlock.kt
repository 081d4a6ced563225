/*
 * Fetches one page of Client rows, ordered by name ignoring case, and narrows them to names or tax
 * numbers containing the filter text when one is given. The page and pageSize values pass
 * unchanged to the helper's paginated query.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.draft.Client
import kotlinx.coroutines.CoroutineScope

internal class GetClientsBlock(
    private val filter: String,
    private val impl: DBBaseRepositoryImpl,
    private val page: Int,
    private val pageSize: Int
): suspend (CoroutineScope) -> List<Client> {
    override suspend fun invoke(p1: CoroutineScope): List<Client> {
        // An empty filter skips the LIKE clause; otherwise the same text is matched against both
        // columns.
        return if (filter.isNotEmpty()) {
            // Quotes are doubled so the filter stays inside the SQL string literal
            val escapedFilter = filter.replace("'", "''")
            // Example: filter O'Neil becomes O''Neil, giving name LIKE '%O''Neil%' OR taxNumber
            // LIKE '%O''Neil%'.
            impl.dbHelper.getAllBeanFromDBPagination(
                Client::class,
                where = " name LIKE '%${escapedFilter}%' OR taxNumber LIKE '%${escapedFilter}%'",
                page = page,
                pageSize = pageSize,
                orderBy = "name COLLATE NOCASE ASC"
            ) as List<Client>

        } else impl.dbHelper.getAllBeanFromDBPagination(
            Client::class,
            where = "",
            page = page,
            pageSize = pageSize,
            orderBy = "name COLLATE NOCASE ASC"
        ) as List<Client>
    }
}
