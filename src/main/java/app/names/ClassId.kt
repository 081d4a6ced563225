package app.names

/**
 * A class named by its package and its name inside the package, e.g. package "a.b" and
 * relative name "Outer.Inner".
 */
class ClassId(val packageFqName: FqName, val relativeClassName: FqName, val isLocal: Boolean) {

    /**
     * The class this one is nested in, or null for a top-level class.
     */
    val outerClassId: ClassId?
        get() {
            val parent = relativeClassName.parent()
            return if (parent.isRoot()) null else ClassId(packageFqName, parent, isLocal)
        }

    fun asString(): String =
        if (packageFqName.isRoot()) relativeClassName.asString()
        else packageFqName.asString().replace('.', '/') + "/" + relativeClassName.asString()

    override fun equals(other: Any?): Boolean =
        other is ClassId && other.packageFqName == packageFqName &&
            other.relativeClassName == relativeClassName && other.isLocal == isLocal

    override fun hashCode(): Int =
        (packageFqName.hashCode() * 31 + relativeClassName.hashCode()) * 31 + isLocal.hashCode()

    override fun toString(): String = if (isLocal) "<local>" + asString() else asString()
}
