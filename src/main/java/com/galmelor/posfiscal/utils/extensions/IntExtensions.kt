/*
 * Picks a random integer within a range and formats Int cents as a price.
 */
package com.galmelor.posfiscal.utils.extensions

import java.util.Random

fun IntRange.randomInt(): Int {
    return Random().nextInt(last + 1 - first) + first
}

fun Int.toPriceFormat(): String {
    return (this / 100.0).toPriceFormat()
}
