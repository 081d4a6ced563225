/*
 * Supplies MibeNixPrintout records to the Paging library in pages of 30, each fetched from the
 * repository with the optional filter. Keys are zero-based page numbers: load turns a key into one
 * page plus its neighbour keys, and getRefreshKey picks the page to reload around the user's
 * scroll position.
 */
package com.galmelor.posfiscal.ui.reports.non_fiscal_printouts.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.non_fiscal_printouts.MibeNixPrintout
import com.galmelor.posfiscal.models.Filter

class MibeNixPrintoutPaging(
    private val repository: DBRepository,
    private val filterValue: Filter?
) : PagingSource<Int, MibeNixPrintout>() {

    override fun getRefreshKey(state: PagingState<Int, MibeNixPrintout>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Recovers the anchor page's own key: a prevKey of 2 gives 3, while the first page
            // (prevKey null, nextKey 1) gives 0.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MibeNixPrintout> {
        return try {
            val nextPageNumber = params.key ?: 0
            val list = repository.getMibeNixPrintouts(nextPageNumber, 30, filterValue)
            LoadResult.Page(
                data = list,
                prevKey = if (nextPageNumber > 0) nextPageNumber - 1 else null,
                nextKey = if (list.isEmpty()) null else nextPageNumber + 1
            )
        } catch (exception: Exception) {
            // Failures become an error result instead of escaping the coroutine.
            LoadResult.Error(exception)
        }
    }
}
