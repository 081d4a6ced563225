/*
 * Loads Item rows through the repository's database helper as a suspending function of a coroutine
 * scope, ordered by name ascending and ignoring case.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.base.Item
import kotlinx.coroutines.CoroutineScope

internal class GetAllItemsBlock(private val impl: DBBaseRepositoryImpl): suspend (CoroutineScope) -> List<Item> {
    override suspend fun invoke(p1: CoroutineScope): List<Item> {
        return impl.dbHelper.getAllBeanFromDB(
            Item::class,
            "",
            orderBy = "name COLLATE NOCASE ASC"
        ) as List<Item>
    }
}
