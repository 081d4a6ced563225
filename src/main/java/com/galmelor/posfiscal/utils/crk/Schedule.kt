/*
 * Carries one schedule command's settings as a CRKScheduleType and validates its two frequency
 * values.
 */
package com.galmelor.posfiscal.utils.crk

import org.json.JSONObject

data class Schedule(
    val commandId: String,
    val sendFreqEventHub: Long,
    val checkFreqWebApi: Long,
    val shippmentType: String,
    val attributes: JSONObject
) : CRKScheduleType() {

    val isCorrectCheckFreqWebApi: Boolean
        get() {
            // The half-open range accepts 60 through 2678400, so 59 and 2678401 both fail.
            return checkFreqWebApi in (60..<2678401)
        }

    val isCorrectSendFreqEventHub: Boolean
        get() {
            return sendFreqEventHub == (-1).toLong() || sendFreqEventHub == 0.toLong()
                    || sendFreqEventHub in (60..<2678401)
        }
}
