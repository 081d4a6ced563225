/*
 * Same fields as InternalPrintingEvent but a distinct type, so subscribers can tell the two apart.
 */
package com.galmelor.posfiscal.models.events

import com.galmelor.posfiscal.printing.utils.PrintResult

import java.util.UUID

data class InternalPrintingServerEvent(val identifier: UUID, val printResult: PrintResult, val partNo: Int = 0)
