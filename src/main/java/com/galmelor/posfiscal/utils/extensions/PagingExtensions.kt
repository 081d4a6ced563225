/*
 * Reports an empty list only once refresh has finished, appending has reached the end and the
 * adapter holds no items.
 */
package com.galmelor.posfiscal.utils.extensions

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter

fun CombinedLoadStates.dataIsEmpty(adapter: PagingDataAdapter<*, *>): Boolean {
    return refresh is LoadState.NotLoading && append.endOfPaginationReached && adapter.itemCount < 1
}
