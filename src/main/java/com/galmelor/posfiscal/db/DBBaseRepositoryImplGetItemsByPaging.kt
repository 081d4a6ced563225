/*
 * Returns one page of all items, unfiltered, ordered by name regardless of letter case.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.base.Item

suspend fun DBBaseRepositoryImpl.getItemsByPaging(
    page: Int, pageSize: Int,
): List<Item> {

    return dbHelper.getAllBeanFromDBPagination(
        Item::class,"", page, pageSize,
        "name COLLATE NOCASE ASC"
    )
}
