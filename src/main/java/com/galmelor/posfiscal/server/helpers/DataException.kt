/*
 * Exception that carries a ServerErrorCode and the offending value alongside its message.
 */
package com.galmelor.posfiscal.server.helpers

class DataException(val errorCode: ServerErrorCode, message: String, val value: String): Exception(message)
