/*
 * Loads receipts page by page for the paging library, applying an optional filter, and turns each
 * page into per-day groups. load fetches 30 receipts for the requested page index and wraps each
 * date's receipts in a SalesWrapper. getRefreshKey picks the page to reload after invalidation,
 * starting from the page nearest the scroll anchor.
 */
package com.galmelor.posfiscal.ui.reports.history_sales.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.receipt.Receipt
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.models.SalesWrapper
import com.galmelor.posfiscal.utils.extensions.toSimpleDate

class SalesPaging(
    private val repository: DBRepository,
    private val filterValue: Filter?
) : PagingSource<Int, SalesWrapper>() {

    /**
     * Reloads the page beside the anchor's page: a prevKey of 3 gives 4, otherwise a nextKey of 5
     * gives 4; with no anchor the result is null.
     */
    override fun getRefreshKey(state: PagingState<Int, SalesWrapper>) = state.anchorPosition?.let {anchorPos ->
            state.closestPageToPosition(anchorPos)?.prevKey?.plus(1) ?: state.closestPageToPosition(
                anchorPos
            )?.nextKey?.minus(1)
        }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SalesWrapper> {
        return try {
            // A null key marks the first load, which starts at page 0.
            val currentPage: Int = params.key ?: 0
            val response: List<Receipt> =
                repository.getFilteredLazyReceipts(filterValue, currentPage, 30)
            val result: ArrayList<SalesWrapper> = arrayListOf()

            if (response.isNotEmpty()) {
                // One wrapper per day, receipts grouped by their creation date
                val grouped = response.groupBy { it.createdAt.toSimpleDate() }
                for ((k, v) in grouped) result.add(SalesWrapper().apply {
                    date = k
                    salesContent = v as MutableList<Receipt>
                })
            }
            LoadResult.Page(
                data = result,
                prevKey = if (currentPage > 0) currentPage - 1 else null,
                nextKey = if (response.isEmpty()) null else currentPage + 1
            )

        } catch (ex: Exception) {
            // Any exception becomes an error result instead of escaping to the caller.
            LoadResult.Error(ex)
        }
    }
}
