package app.names

/**
 * A dot-separated qualified name such as "kotlin.collections"; the root is the empty name.
 */
class FqName(private val fqName: String) {

    fun asString(): String = fqName

    fun isRoot(): Boolean = fqName.isEmpty()

    /**
     * The name without its last segment; the root has no parent.
     */
    fun parent(): FqName {
        check(!isRoot()) { "root has no parent" }
        val dot = fqName.lastIndexOf('.')
        return if (dot < 0) ROOT else FqName(fqName.substring(0, dot))
    }

    fun child(name: Name): FqName = FqName(if (isRoot()) name.asString() else fqName + "." + name.asString())

    fun shortName(): Name = Name.identifier(fqName.substring(fqName.lastIndexOf('.') + 1))

    override fun equals(other: Any?): Boolean = other is FqName && other.fqName == fqName

    override fun hashCode(): Int = fqName.hashCode()

    override fun toString(): String = if (isRoot()) "<root>" else fqName

    companion object {
        @JvmField
        val ROOT = FqName("")
    }
}
