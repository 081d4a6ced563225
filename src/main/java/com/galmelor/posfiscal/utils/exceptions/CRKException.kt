/*
 * Exception that carries a RequestResult alongside its message for handlers.
 */
package com.galmelor.posfiscal.utils.exceptions

import com.galmelor.posfiscal.service.RequestResult

class CRKException(
    val requestResult: RequestResult,
    message: String
) : Exception(message)
