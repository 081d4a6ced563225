/*
 * Loads RefundableItem pages from DBRepository for the Paging library, narrowed by an optional
 * Filter. Keys are integers that start at 0 and step by one per page, and each request asks for 30
 * rows. How a key maps to rows is left to getReturnableItemByPaging.
 */
package com.galmelor.posfiscal.ui.reports.returnable.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.reports.RefundableItem
import com.galmelor.posfiscal.models.Filter

class ReturnablePagingSource(
    private val repository: DBRepository,
    private val filterValue: Filter?,
) : PagingSource<Int, RefundableItem>() {

    override fun getRefreshKey(state: PagingState<Int, RefundableItem>): Int? {
        // Page key of the page closest to the most recently accessed position
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // prevKey + 1, or else nextKey - 1, gives the closest page's own key; a page with
            // prevKey 2 refreshes from key 3.
            anchorPage?.prevKey?.inc() ?: anchorPage?.nextKey?.dec()
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RefundableItem> {
        return try {
            val position = params.key ?: 0
            val list = repository.getReturnableItemByPaging(position, 30, filterValue)
            // Any non-empty page offers a next key, so the end is reached only when a further load
            // comes back empty.
            val nextPageNumber = if (list.isNotEmpty()) position + 1 else null
            val prevPageNumber = if (position > 0) position - 1 else null
            LoadResult.Page(list, prevPageNumber, nextPageNumber)
        } catch (e: Exception) {
            // Turning the exception into LoadResult.Error lets Paging show an error state and
            // retry instead of crashing.
            LoadResult.Error(e)
        }
    }
}
