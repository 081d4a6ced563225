package app.scopes

import app.names.FqName

/**
 * The members visible in one package or class.
 */
interface MemberScope {
    /**
     * True when this scope belongs to the package or class named fqName.
     */
    fun matches(fqName: FqName): Boolean
}
