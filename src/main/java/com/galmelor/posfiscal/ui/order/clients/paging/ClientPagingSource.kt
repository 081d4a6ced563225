/*
 * Loads clients matching one fixed query from the repository, using a zero-based page index as the
 * paging key. A new instance is needed for each query because the query is set when it is built.
 */
package com.galmelor.posfiscal.ui.order.clients.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.draft.Client

class ClientPagingSource constructor(
    private val repository: DBRepository,
    private val query: String,
) : PagingSource<Int, Client>() {

    /**
     * Recovers the anchor page's own key. A page with prevKey 2 has key 3, and one with only
     * nextKey 1 has key 0.
     */
    override fun getRefreshKey(state: PagingState<Int, Client>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1) ?:
            state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Client> {
        return try {
            val position = params.key ?: 0

            // Always requests 30 items, regardless of params.loadSize.
            val response = repository.getClients(query, position, 30)

            LoadResult.Page(
                data = response,
                prevKey = if (position > 0) position - 1 else null,
                nextKey = if (response.isNotEmpty()) position + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
