/*
 * Groups a list of receipts under a nullable date string; each instance gets a random UUID at
 * construction unless id is reassigned.
 */
package com.galmelor.posfiscal.models

import com.galmelor.posfiscal.db.beans.receipt.Receipt

import java.util.UUID

class SalesWrapper {
    var id: UUID = UUID.randomUUID()
    var date: String? = null
    var salesContent: List<Receipt> = emptyList()
}
