/*
 * Maps each shipment code to a table name and turns a free-form code string into the set of
 * shipment types it names.
 */
package com.galmelor.posfiscal.utils.crk

enum class ShipmentType {
    PR, // Receipts
    PA, // Canceled Receipts
    RD, // Daily Reports
    WN, // Non-Fiscal Printouts
    ZE, // Fiscal Events
    RF, // Fiscalization Report
    ALL; // All


    fun translateScheduleToTableName(): String = when (this) {
        PR -> "receipts"
        PA -> "canceled_receipts"
        RD -> "fiscal_daily_reports"
        WN -> "fiscal_non_fiscal_printouts"
        ZE -> "fiscal_events"
        RF -> "fiscalization_reports"
        // ALL names no single table, so it maps to an empty string.
        ALL -> ""
    }

    companion object {

        fun translateScheduleToShipmentTypes(shippmentType: String): Set<ShipmentType> {
            val shipmentTypes = mutableListOf<ShipmentType>()
            for (shipmentType1 in entries) {
                // Matching is by substring, so "PR,RD" yields PR and RD, and codes need no
                // separator.
                if (shippmentType.contains(shipmentType1.name)) {
                    if (shipmentType1 == ALL) {
                        // ALL expands to the six specific types, and toSet later removes any
                        // repeats.
                        entries.forEach { if (it != ALL) shipmentTypes.add(it) }
                    } else {
                        shipmentTypes.add(shipmentType1)
                    }
                }
            }
            return shipmentTypes.toSet()
        }
    }

}
