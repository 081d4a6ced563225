/*
 * Acts as a predicate that accepts any value, null included, and returns true.
 */
package app.functions

object AlwaysTrueFunction : (Any?) -> Boolean {
    override fun invoke(it: Any?): Boolean {
        return true
    }
}
