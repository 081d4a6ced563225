/*
 * Wraps an array as an Iterator, forwarding both calls to the array's own iterator.
 */
package app.functions

class ArrayIterator(array: Array<Any?>) : Iterator<Any?> {
    @JvmField
    val itr = array.iterator()
    override fun hasNext(): Boolean = itr.hasNext()
    override fun next(): Any? = itr.next()
}
