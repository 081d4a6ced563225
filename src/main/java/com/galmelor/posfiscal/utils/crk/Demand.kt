/*
 * Schedule variant with a command id, Long scope bounds and a shipment type.
 */
package com.galmelor.posfiscal.utils.crk

data class Demand(
    val commandId: String,
    val scopeFrom: Long,
    val scopeTo: Long,
    val shippmentType: String
) : CRKScheduleType()
