/*
 * Concatenates the lists in argument order into one new ArrayList and keeps duplicates.
 */
package com.galmelor.posfiscal.utils.extensions

fun <T> merge(vararg lists: List<T>): List<T> {
    return object : ArrayList<T>() {
        init {
            lists.forEach {
                addAll(it)
            }
        }
    }
}
