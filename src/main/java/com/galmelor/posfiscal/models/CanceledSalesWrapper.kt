/*
 * Mutable holder of canceled orders; each instance gets a random UUID at construction.
 */
package com.galmelor.posfiscal.models

import java.util.UUID

class CanceledSalesWrapper {
    var id: UUID = UUID.randomUUID()
    var salesContent: List<CanceledOrderWrapper> = emptyList()
    var date: String? = null
}
