/*
 * Data class holding the missing memory in megabytes as a String, not a number.
 */
package com.galmelor.posfiscal.models.events.verification.events

data class LowMemoryWarningEvent(
    val missingMemoryMb: String
)
