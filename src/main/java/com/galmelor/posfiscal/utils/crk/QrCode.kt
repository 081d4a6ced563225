/*
 * Schedule variant carrying a command id and a Long fromPrice.
 */
package com.galmelor.posfiscal.utils.crk

data class QrCode(
    val commandId: String,
    val fromPrice: Long
) : CRKScheduleType()
