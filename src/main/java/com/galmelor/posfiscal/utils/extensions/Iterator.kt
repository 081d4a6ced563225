/*
 * Iterates a JSONArray lazily by index and casts each element to T without a check.
 */
package com.galmelor.posfiscal.utils.extensions

import org.json.JSONArray

fun <T> JSONArray.iterator(): Iterator<T> {
    return (0 until length()).asSequence()
        .map { get(it) as T }
        .iterator()
}
