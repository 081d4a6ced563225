/*
 * Enumerates the broadcast message kinds, each paired with the integer code sent on the wire.
 */
package com.galmelor.posfiscal.api

enum class BroadcastMessageType(val index:Int) {
    HelloFiscal(21),
    NewOrder(22),
    NewMenu(23)
}
