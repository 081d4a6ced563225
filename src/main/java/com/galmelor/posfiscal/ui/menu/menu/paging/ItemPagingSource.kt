/*
 * Supplies Items to Paging from the repository search filtered by the optional query. Keys are
 * integers starting at 0, and each load requests 30 items.
 */
package com.galmelor.posfiscal.ui.menu.menu.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.base.Item

class ItemPagingSource(
    private val repository: DBRepository,
    private val query: String?,
) : PagingSource<Int, Item>() {

    override fun getRefreshKey(state: PagingState<Int, Item>): Int? {
        // Recovers the anchor page's key from its neighbours. For example, a page with prevKey 2
        // yields 3, and a first page with only nextKey 1 yields 0.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Item> {
        return try {
            val nextPosition = params.key ?: 0
            val items = repository.getSearchItemsByPaging(query, nextPosition, 30)
            LoadResult.Page(
                data = items,
                prevKey = if (nextPosition > 0) nextPosition - 1 else null,
                nextKey = if (items.isNotEmpty()) nextPosition + 1 else null
            )
        } catch (exception: Exception) {
            // Any failure becomes an Error result, which Paging reports as a load error instead of
            // throwing.
            LoadResult.Error(exception)
        }
    }
}
