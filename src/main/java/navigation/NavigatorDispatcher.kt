package navigation

import android.os.Bundle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination

/**
 * Takes a navigator's result: the destination reached, its arguments, its back stack entry and the
 * entries popped on the way.
 */
interface NavigatorDispatcher {
    fun dispatch(destination: NavDestination, args: Bundle?, entry: NavBackStackEntry, popped: List<NavBackStackEntry>)
}
