/*
 * Event pairing a barcode string with its ItemSearch result, for example MultipleItems.
 */
package com.galmelor.posfiscal.models.events

import com.galmelor.posfiscal.models.ItemSearch

class BarcodeEvent(val barcode: String, val itemSearch: ItemSearch)
