/*
 * Predicate against a stored name: kind 0 accepts non-root names whose direct parent is that name,
 * and any other kind defers to MemberScope.matches.
 */
package app.descriptors

import app.names.FqName
import app.scopes.MemberScope
import kotlin.jvm.internal.Lambda

class FqNameFilter(private val fqName: FqName, private val kind: Int) :
    Lambda<Boolean>(1), (Any?) -> Boolean {

    override fun invoke(p1: Any?): Boolean {
        when (kind) {
            0 -> {
                val fqNames = p1 as FqName
                return !fqNames.isRoot() && fqNames.parent() == this.fqName
            }
        }

        return (p1 as MemberScope).matches(fqName)
    }

}
