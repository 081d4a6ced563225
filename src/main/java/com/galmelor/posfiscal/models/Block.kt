/*
 * Two compile-time string constants, usable in annotations and when branches.
 */
package com.galmelor.posfiscal.models

object Block {
    const val NONE = "none"
    const val FORCE = "force"
}
