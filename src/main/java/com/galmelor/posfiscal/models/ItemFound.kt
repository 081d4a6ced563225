/*
 * ItemSearch subtype carrying one Item; equality follows that Item.
 */
package com.galmelor.posfiscal.models

import com.galmelor.posfiscal.db.beans.base.Item

data class ItemFound(val item: Item) : ItemSearch()
