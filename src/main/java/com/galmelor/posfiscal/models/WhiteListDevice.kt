/*
 * Holds a manufacturer and model pair; as a data class, two entries are equal only when both
 * strings match.
 */
package com.galmelor.posfiscal.models

data class WhiteListDevice(
    val manufacture: String,
    val model: String
)
