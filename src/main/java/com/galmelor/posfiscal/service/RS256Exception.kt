/*
 * Exception that carries a fixed message for a failed RS256 verification.
 */
package com.galmelor.posfiscal.service

class RS256Exception: Exception("Verify RS256 failed")
