/*
 * Pages fiscal daily reports out of the repository for the Android Paging library, keyed by
 * zero-based page index with 30 rows per page and an optional Filter applied to every load.
 */
package com.galmelor.posfiscal.ui.reports.history_fiscal_reports.pagination

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.db.beans.reports.FiscalDailyReport

class FiscalReportsPaging(
    private val repository: DBRepository,
    private val filterValue: Filter?
) : PagingSource<Int, FiscalDailyReport>() {

    override fun getRefreshKey(state: PagingState<Int, FiscalDailyReport>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own key from its neighbours: prevKey 2 gives 3, and a
            // first page with prevKey null and nextKey 1 gives 0.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FiscalDailyReport> {
        return try {
            val currentPage = params.key ?: 0
            val orders =
                repository.getFiscalDailyReports(currentPage, LIMIT, filterValue)
            LoadResult.Page(
                data = orders,
                prevKey = if (currentPage > 0) currentPage - 1 else null,
                nextKey = if (orders.isNotEmpty()) currentPage + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    private companion object {
        const val LIMIT = 30
    }
}
