/*
 * Looks up items by exact barcode and reports whether none, exactly one, or several matched.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.base.Item
import com.galmelor.posfiscal.models.ItemFound
import com.galmelor.posfiscal.models.ItemNotFound
import com.galmelor.posfiscal.models.ItemSearch
import com.galmelor.posfiscal.models.MultipleItems

suspend fun DBBaseRepositoryImpl.getItemByBarcode(barcode: String): ItemSearch {
    // Single quotes are doubled so the barcode stays inside the SQL string literal
    val items = dbHelper.getAllBeanFromDB(
        Item::class,
        "barcode = '".plus(barcode.replace("'", "''")).plus("'"),
        ""
    )

    return if (items.isEmpty())
        ItemNotFound
    else {
        // Only a single match carries its Item; with two or more rows MultipleItems is returned
        // without any of them.
        return if (items.size == 1) ItemFound(items[0]) else MultipleItems
    }
}
