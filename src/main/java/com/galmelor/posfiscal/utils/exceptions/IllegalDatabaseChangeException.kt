/*
 * Open exception pairing an info string with a ServerErrorCode; its message stays null.
 */
package com.galmelor.posfiscal.utils.exceptions

import com.galmelor.posfiscal.server.helpers.ServerErrorCode

open class IllegalDatabaseChangeException(
    val info: String,
    val serverErrorCode: ServerErrorCode
) : Exception() {
}
