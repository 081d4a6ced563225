package navigation

import androidx.navigation.NavBackStackEntry as BackStackEntry

class PopEntryHandler(
    val poppedFlag: kotlin.jvm.internal.Ref.BooleanRef,
    val entries: kotlin.collections.ArrayList<BackStackEntry>,
    val startIndex: kotlin.jvm.internal.Ref.IntRef,
    val dispatcher: NavigatorDispatcher,
    val args: android.os.Bundle?
) : kotlin.jvm.internal.Lambda<kotlin.Unit>(1), kotlin.jvm.functions.Function1<BackStackEntry, kotlin.Unit> {
    // Hands the entries from the start index up to the given one to the dispatcher and moves the start index past it.
    override fun invoke(entry: BackStackEntry) {
        // Set before the lookup, so an entry missing from the list still counts as popped.
        poppedFlag.element = true
        val index = entries.indexOf(entry)
        val popped = if (index != -1) {
            // Inclusive of the entry itself; subList throws unless startIndex is at most index.
            // The slice is a view over entries.
            val slice = entries.subList(startIndex.element, index + 1)
            startIndex.element = index + 1
            slice
        } else {
            // An entry not found is still dispatched, with nothing popped.
            emptyList()
        }
        val destination = entry.destination
        dispatcher.dispatch(destination, args, entry, popped)
    }
}
