/*
 * Carries a call's success flag, response code, optional message and payload.
 */
package com.galmelor.posfiscal.service

data class RequestResult(val result: Boolean, val responseCode: Int, val message: String = "", val extraObject: Any? = null)
