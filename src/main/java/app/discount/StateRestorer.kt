/*
 * Supplies saved state to a SavedStateRegistry in one of two ways picked by the constructor:
 * wrapping an OrderInfoLine, or keeping a self-registered set of class names.
 */
package app.discount

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

import java.util.ArrayList
import java.util.LinkedHashSet

class StateRestorer : SavedStateRegistry.SavedStateProvider {
    // 0 saves the activity's delegate state, 1 saves the set of classes to restore
    @JvmField
    val kind: Int

    @JvmField
    val target: Any

    constructor(orderInfoViewModel: OrderInfoLine) {
        this.kind = 0
        this.target = orderInfoViewModel
    }

    /**
     * Registers under "androidx.savedstate.Restarter" immediately, so the registry can call
     * saveState from then on.
     */
    constructor(registry: SavedStateRegistry) {
        this.kind = 1
        this.target = LinkedHashSet<String>()
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun saveState(): Bundle {
        when (this.kind) {
            0 -> {
                val bundle = Bundle()
                (this.target as OrderInfoLine).getDelegate()
                return bundle
            }
            else -> {
                val bundle2 = Bundle()
                // LinkedHashSet keeps insertion order without duplicates, so the saved list
                // follows the order names were added.
                bundle2.putStringArrayList("classes_to_restore", ArrayList(this.target as LinkedHashSet<String>))
                return bundle2
            }
        }
    }
}
