/*
 * Pairs a PrintStatus with a JSONArray of data.
 */
package com.galmelor.posfiscal.server.helpers

import org.json.JSONArray

data class PeriodicReportPrintContainer(val printStatus: PrintStatus, val data: JSONArray)
