/*
 * Keys used by PaymentTerminal's login, password and merchant lookups in its settings JSON.
 */
@file:JvmName("PaymentTerminalKt")

package com.galmelor.posfiscal.db.beans.base

const val loginConst = "LOGIN"
const val passwordConst = "PASSWORD"
const val midConst = "MID"
