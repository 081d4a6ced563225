/*
 * Signals a failed HS256 check, always carrying the same fixed message.
 */
package com.galmelor.posfiscal.service

class HS256Exception : Exception("Verify HS256 failed")
