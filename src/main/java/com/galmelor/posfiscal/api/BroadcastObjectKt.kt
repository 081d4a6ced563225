/*
 * Converts broadcast objects to and from JSON and computes the hash sum that binds a timestamp to
 * an id. Parsing reads fixed keys and maps the integer message code back to an enum value. A
 * missing key or an unknown code throws, so callers must catch. Serialization writes the same keys
 * that parsing reads, with the port carried under serverSocket.
 */
@file:JvmName("BroadcastObjectKt")

package com.galmelor.posfiscal.api

import com.galmelor.posfiscal.utils.extensions.hashSHA256
import org.json.JSONObject

/**
 * Receive buffers are this size, so a longer datagram is cut off and will then usually fail to
 * parse.
 */
const val MAX_BROADCAST_PACKET_SIZE = 1024

/**
 * Joins the timestamp, a fixed text and the id before hashing, so a sender and a receiver agree
 * only when both use the same text.
 */
fun createHashSum(timestamp:Long,id:String):String {
    return "$timestamp:HASH_SALT_PLACEHOLDER$id".hashSHA256()
}

/**
 * These codes must stay in step with BroadcastMessageType.index, because toJson writes index and
 * this maps it back.
 */
fun Int.getMessageType():BroadcastMessageType {
    return when(this) {
        21 -> BroadcastMessageType.HelloFiscal
        22 -> BroadcastMessageType.NewOrder
        23 -> BroadcastMessageType.NewMenu
        else -> throw IllegalArgumentException("Not handled BroadcastMessageType")
    }
}

fun String.parseBroadcastObject():BroadcastObject {
    return with(JSONObject(this)) {
        val ip = getString("IP")
        val timestamp = getLong("timestamp")
        val serverSocket = getString("serverSocket")
        val deviceShortId = getString("terminalShortId")
        val messageType = getInt("messageType").getMessageType()
        val id = getString("id")
        val hashSum = getString("hashSum")
        BroadcastObject(ip,serverSocket,deviceShortId,messageType,id,timestamp,hashSum)
    }
}

fun BroadcastObject.toJson(deviceFiscalId:String?) = JSONObject().run {
    put("IP",ip)
    put("timestamp",timestamp)
    put("serverSocket",port)
    put("terminalShortId",terminalShortId)
    put("messageType",messageType.index)
    put("hashSum",hashSum)
    put("id",id)

    // A non-null fiscal id overwrites the terminalShortId written above, since JSONObject.put
    // replaces an existing key.
    deviceFiscalId?.let {
        put("terminalShortId",it)
    }

    toString()
}
