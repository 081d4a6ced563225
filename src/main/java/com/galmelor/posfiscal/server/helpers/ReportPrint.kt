/*
 * Pairs a PrintStatus and JSONObject data with a leftReportInfo string that may be null.
 */
package com.galmelor.posfiscal.server.helpers

import org.json.JSONObject

data class ReportPrint(val printStatus: PrintStatus, val data: JSONObject, val leftReportInfo: String?)
