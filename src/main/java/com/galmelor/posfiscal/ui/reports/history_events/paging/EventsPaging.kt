/*
 * Feeds fiscal events to the Paging library one numbered page at a time. load asks the repository
 * for 30 events per page under the optional filter. getRefreshKey picks the page to reload after
 * an invalidation.
 */
package com.galmelor.posfiscal.ui.reports.history_events.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.fiscal_event.FiscalEvent
import com.galmelor.posfiscal.models.Filter

class EventsPaging(
    private val repository: DBRepository,
    private val filter: Filter?
) : PagingSource<Int, FiscalEvent>() {
    override fun getRefreshKey(state: PagingState<Int, FiscalEvent>): Int? {
        val anchorPosition = state.anchorPosition ?: return null
        val anchorPageFromClosestToPosition = state.closestPageToPosition(anchorPosition)
        val nextKey = anchorPageFromClosestToPosition?.nextKey
        if (nextKey != null) {
            // The page before the anchor page's next key is the anchor page itself, e.g. nextKey 4
            // gives 3; without a next key, prevKey plus 1 is used instead.
            return nextKey - 1
        }
        return anchorPageFromClosestToPosition?.prevKey?.plus(1)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FiscalEvent> {
        return try {
            // A null key means the first load, which starts at page 0.
            val nextPageNumber = params.key ?: 0
            val response = repository.getFiscalEvents(nextPageNumber, 30, filter)
            // An empty page stops forward paging, and page 0 has no earlier page.
            LoadResult.Page(
                data = response,
                prevKey = if (nextPageNumber > 0) nextPageNumber - 1 else null,
                nextKey = if (response.isNotEmpty()) nextPageNumber + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
