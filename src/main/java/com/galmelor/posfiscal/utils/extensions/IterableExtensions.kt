/*
 * Sums selector results as Long; toLong truncates any fractional values.
 */
package com.galmelor.posfiscal.utils.extensions

inline fun <T> Iterable<T>.sumByLong(selector: (T) -> Number): Long {
    var sum = 0L
    for (element in this) {
        sum += selector(element).toLong()
    }
    return sum
}
