/*
 * Wraps one name segment with a special flag. The private constructor means identifier and special
 * are the only ways to build one, and special requires a leading '<'.
 */
package app.names

/**
 * One segment of a qualified name; special names are written in angle brackets, e.g. "<root>".
 */
class Name private constructor(private val name: String, val isSpecial: Boolean) : Comparable<Name> {

    fun asString(): String = name

    /**
     * Only the text decides the order, so a special and a plain name with equal text compare as 0
     * even though equals is false.
     */
    override fun compareTo(other: Name): Int = name.compareTo(other.name)

    override fun equals(other: Any?): Boolean =
        other is Name && other.name == name && other.isSpecial == isSpecial

    override fun hashCode(): Int = name.hashCode() * 31 + isSpecial.hashCode()

    override fun toString(): String = name

    companion object {
        @JvmStatic
        fun identifier(name: String): Name = Name(name, false)

        @JvmStatic
        fun special(name: String): Name {
            require(name.startsWith("<")) { "special name must start with '<': $name" }
            return Name(name, true)
        }
    }
}
