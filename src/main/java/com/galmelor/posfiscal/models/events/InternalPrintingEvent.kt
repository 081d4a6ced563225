/*
 * Ties a PrintResult to a UUID identifier; partNo defaults to 0 when the caller does not give one.
 */
package com.galmelor.posfiscal.models.events

import com.galmelor.posfiscal.printing.utils.PrintResult

import java.util.UUID

data class InternalPrintingEvent(val identifier: UUID, val printResult: PrintResult, val partNo: Int = 0)
