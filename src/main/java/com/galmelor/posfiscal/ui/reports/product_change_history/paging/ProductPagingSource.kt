/*
 * Loads the product-change history in pages of 30 rows from DBRepository, filtered by an optional
 * Filter that is passed through unchanged; a null key starts at page 0.
 */
package com.galmelor.posfiscal.ui.reports.product_change_history.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.product_change.ProductChangeEvent
import com.galmelor.posfiscal.models.Filter

/**
 * Pages the product-change history; keys are page numbers from 0, 30 rows a page.
 */
class ProductPagingSource(
    private val repository: DBRepository,
    private val filterValue: Filter?
) : PagingSource<Int, ProductChangeEvent>() {

    /**
     * The refresh key is worked out from the page nearest the anchor. For example, a page with
     * prevKey 2 gives 3, and a first page whose prevKey is null and nextKey is 1 gives 0.
     */
    override fun getRefreshKey(state: PagingState<Int, ProductChangeEvent>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ProductChangeEvent> {
        return try {
            // A null key, as on the first load, means page 0.
            val page = params.key ?: 0
            val list = repository.getProductsChangeHistoryByPaging(page, 30, filterValue)
            // Page 0 has no previous key, and an empty result ends paging in the forward
            // direction.
            LoadResult.Page(
                data = list,
                prevKey = if (page > 0) page - 1 else null,
                nextKey = if (list.isNotEmpty()) page + 1 else null
            )
        } catch (e: Exception) {
            // Any exception becomes LoadResult.Error, so a failed query is reported to the pager
            // instead of being thrown.
            LoadResult.Error(e)
        }
    }
}
