/*
 * Loads refunded receipt items from DBRepository in pages of 30 for the Paging library, keyed by
 * page index and narrowed by an optional Filter. Paging calls load for each key, and getRefreshKey
 * when the list is refreshed.
 */
package com.galmelor.posfiscal.ui.reports.refunds.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.db.beans.receipt.RefundedReceiptItem
import com.galmelor.posfiscal.models.Filter

class RefundsPagingSource(
    private val repository: DBRepository,
    private val filterValue: Filter?
) : PagingSource<Int, RefundedReceiptItem>() {

    override fun getRefreshKey(state: PagingState<Int, RefundedReceiptItem>): Int? {
        // Recovers the key of the page nearest the anchor: a page with prevKey 3 was loaded with
        // key 4, and so was one with nextKey 5.
        return state.anchorPosition?.let { position ->
            state.closestPageToPosition(position)?.prevKey?.plus(1) ?: state.closestPageToPosition(
                position
            )?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, RefundedReceiptItem> {
        return try {
            val startPosition = params.key ?: 0
            val refundedItems = repository.getRefundedReceiptItemByPaging(
                startPosition,
                30,
                filterValue
            )
            LoadResult.Page(
                data = refundedItems,
                prevKey = if (startPosition > 0) startPosition - 1 else null,
                nextKey = if (refundedItems.isNotEmpty()) startPosition + 1 else null
            )
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

}
