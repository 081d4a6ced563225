/*
 * Returns one page of items sorted by name, ignoring case, optionally narrowed to items whose
 * name, barcode or sku contains the filter.
 */
package com.galmelor.posfiscal.db

import com.galmelor.posfiscal.db.beans.base.Item

internal suspend fun searchItemsByPagingBlock(
  dbHelper: POSFiscalDBHelper,
  filter: String,
  page: Int,
  pageSize: Int,
): List<Item> {

  // An empty filter passes an empty condition, so every item is paged.
  return if (filter.isNotEmpty()) {
    // Double single quotes so the filter cannot end the SQL string literal
    val escapedFilter = filter.replace("'", "''")
    // The filter's % and _ characters still act as LIKE wildcards.
    dbHelper.getAllBeanFromDBPagination(
      Item::class,
      " name LIKE '%$escapedFilter%' OR barcode LIKE '%$escapedFilter%' OR sku LIKE '%$escapedFilter%'",
      page,
      pageSize,
      "name COLLATE NOCASE ASC"
    ) as List<Item>
  } else {
    dbHelper.getAllBeanFromDBPagination(
      Item::class,
      "",
      page,
      pageSize,
      "name COLLATE NOCASE ASC"
    ) as List<Item>
  }
}
