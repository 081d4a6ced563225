/*
 * A named visibility, with a flag, that ranks itself against others through VisibilityTable.
 * toString is final and goes through getName, so overriding getName changes the printed form.
 */
package app.descriptors

abstract class Visibility(@JvmField val name: String, @JvmField val exposed: Boolean) {

    open fun compareVisibility(visibility: Visibility): Int? {
        var topLevelVisibility: Int? = 0

        // The same instance gives 0. Distinct ones give this priority minus the other's, so 2
        // against 0 gives 2. The result is null when either is unranked or both share a priority.
        return if (this === visibility) {
            topLevelVisibility
        } else {
            val integer1 = VisibilityTable.visibilityPriority[this] as Int?
            val integer2 = VisibilityTable.visibilityPriority[visibility] as Int?

            if (integer1 == null || integer2 == null || integer1 == integer2) {
                topLevelVisibility = null
            } else {
                topLevelVisibility = integer1 - integer2
            }
            topLevelVisibility
        }

    }

    open operator fun invoke(): Visibility {
        return this
    }

    open fun getName(): String {
        return this.name
    }

    final override fun toString(): String {
        return this.getName()
    }

}
