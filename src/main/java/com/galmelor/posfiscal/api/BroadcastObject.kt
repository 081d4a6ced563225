/*
 * Holds one discovery broadcast; when not given, the timestamp defaults to the current time and
 * the hash sum is computed from that timestamp and the id.
 */
package com.galmelor.posfiscal.api

import com.galmelor.posfiscal.utils.DateUtils

data class BroadcastObject(
        val ip:String,
        val port:String,
        val terminalShortId:String,
        val messageType:BroadcastMessageType,
        val id:String,
        val timestamp:Long = DateUtils.currentDate.time,
        val hashSum:String = createHashSum(timestamp,id)
)
