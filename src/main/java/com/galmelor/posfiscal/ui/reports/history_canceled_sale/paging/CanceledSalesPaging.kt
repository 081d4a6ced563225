/*
 * Loads canceled receipts for an optional Filter through the repository, passing an integer key
 * that starts at 0 and a size of 30. The receipts in each page are grouped by their toSimpleDate
 * day, and each receipt is paired with its cashier from the user list. This yields one
 * CanceledSalesWrapper per day.
 */
package com.galmelor.posfiscal.ui.reports.history_canceled_sale.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.models.CanceledOrderWrapper
import com.galmelor.posfiscal.models.CanceledSalesWrapper
import com.galmelor.posfiscal.models.Filter
import com.galmelor.posfiscal.utils.extensions.toSimpleDate

class CanceledSalesPaging(
    private val repository: DBRepository,
    private val filterValue: Filter?
) : PagingSource<Int, CanceledSalesWrapper>() {

    override fun getRefreshKey(state: PagingState<Int, CanceledSalesWrapper>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // The key is rebuilt from the page closest to the anchor, as its previous key plus one
            // or else its next key minus one. For example, a page with prevKey 2 reloads key 3.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CanceledSalesWrapper> {
        val key = params.key ?: 0

        return try {
            val canceledReceipts = repository
                .getCanceledFilteredReceipts(filterValue, key, 30)

            // The users are re-read on every load. A receipt whose cashierId matches no user gets
            // a null cashier.
            val workers = repository.getUsers()

            val ordersData = arrayListOf<CanceledSalesWrapper>()

            if(canceledReceipts.isNotEmpty()) {
                // Grouping only happens within one page, so a day that spans two pages produces
                // two wrappers with the same date.
                canceledReceipts.groupBy { it.createdAt.toSimpleDate() }
                    .forEach { entry ->
                        ordersData.add(CanceledSalesWrapper().apply {
                            date = entry.key
                            salesContent = entry.value.map { receipt ->
                                CanceledOrderWrapper(
                                    receipt = receipt,
                                    cashier = workers.firstOrNull { receipt.cashierId == it.id })
                            }
                        })
                    }
            }

            // Loading ends only after a page returns no receipts, and key 0 has no previous page.
            // Any exception becomes LoadResult.Error instead.
            LoadResult.Page(
                ordersData,
                if(key > 0) key - 1 else null,
                if(canceledReceipts.isEmpty()) null else key + 1)
        } catch (ex: Exception) {
            LoadResult.Error(ex)
        }
    }
}
