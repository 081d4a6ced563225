/*
 * Adapts one object to many callback interfaces: each override casts target to the type its
 * callback needs and forwards the call, while kind selects a branch only in onResult and d. An
 * instance works only for the callbacks that match its target, and calling any other one fails
 * with a ClassCastException. kind and target never change after construction.
 */
package app.csv

import android.view.MenuItem
import com.galmelor.posfiscal.ui.service.AppServiceFragment
import com.galmelor.posfiscal.ui.settings.device_status.DeviceStatusFragment
import components.ComponentCallback
import components.ComponentCreator
import io.sentry.R0_2
import io.sentry.android.core.B_2
import io.sentry.android.core.internal.gestures.d_2
import io.sentry.r0_2
import io.sentry.s0_2
import java.util.Date
import java.util.Objects
import menu.ItemSelectionListener
import navigation.ActivityDestination
import navigation.Destination
import navigation.DestinationGraph
import navigation.RouteController
import navigation.RouteOptions
import org.apache.logging.log4j.message.N_2
import org.apache.logging.log4j.util.b0_2
import parts.PowerAttributes
import registry.InstanceRegistry
import registry.RegistryEntry
import result.FooterLine
import result.ResultCallback
import text.TokenReplacer
import util.TextUtil

class CallbackDispatcher(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : ComponentCreator, ComponentCallback, b0_2, R0_2, ResultCallback, TokenReplacer, s0_2, ItemSelectionListener {

    override fun onResult(result: Any?) {
        // Kind 5 sends the result to AppServiceFragment and every other kind goes to
        // DeviceStatusFragment; both branches require the result to be a FooterLine.
        when (kind) {
            5 -> AppServiceFragment.onManagePermissionResult(target as AppServiceFragment, result as FooterLine)
            else -> DeviceStatusFragment.onManagePermissionResult(target as DeviceStatusFragment, result as FooterLine)
        }
    }

    override fun accept(value: Any?) {
        val relay = target as AppliedDiscount
        // Locking on the relay makes the delivery and the flag reset one step, so of two
        // concurrent calls only the first to enter delivers with isFirst true.
        synchronized(relay) {
            relay.receiver.deliver(value, relay.source, relay.isFirst)
            relay.isFirst = false
        }
    }

    // Counts each "@" token and replaces it with a NUL character; other tokens are left alone.
    override fun replace(token: String, buffer: StringBuffer): String? {
        val replacement: String?
        if (token == "@") {
            (target as IntArray)[0]++
            replacement = "\u0000"
        } else {
            replacement = null
        }
        return replacement
    }

    override fun create(registry: InstanceRegistry): Any? = target as RegistryEntry

    override fun d(scope: r0_2) {
        when (kind) {
            9 -> {
                // Records the session start time once, if it is not known yet.
                val startTracker = target as B_2
                // A stored value of 0 means no time has been recorded yet, so a later call never
                // overwrites an earlier start time.
                if (startTracker.c.get() == 0L) {
                    val session = scope.j
                    if (session != null && (session.c?.clone() as Date?) != null) {
                        startTracker.c.set((session.c?.clone() as Date).time)
                    }
                }
            }

            else -> {
                val gestureListener = target as d_2
                // The identity check and the call both run while holding the lock on scope.l, so
                // the comparison cannot go stale before scope.a() runs.
                synchronized(scope.l) {
                    if (scope.a === gestureListener.e) {
                        scope.a()
                    }
                }
            }
        }
    }

    override fun get() =
        N_2("Save part '${TextUtil.toDisplay((target as PowerAttributes).uri.toASCIIString())}'")

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val supportFragment = target as RouteController
        // Both the current destination and its parent must exist, otherwise the !! operators throw
        // a NullPointerException before any navigation starts.
        val currentDestination = supportFragment.currentDestination()!!.parent!!
        val id = item.itemId
        // When the item's id resolves to an ActivityDestination, the 0x7f01 animation set is used,
        // otherwise the 0x7f02 set.
        val rootDestination = currentDestination.findNode(id, currentDestination, false) is ActivityDestination
        val enterAnimId = if (rootDestination) 0x7f01002c else 0x7f020022
        val exitAnimId = if (rootDestination) 0x7f01002d else 0x7f020023
        val popEnterAnimId = if (rootDestination) 0x7f01002e else 0x7f020024
        val popExitAnimId = if (rootDestination) 0x7f01002f else 0x7f020025
        var popUpTo = -1
        var inclusive = false
        // Only when none of the bits in mask 196608 are set in the item's order does navigation
        // pop, inclusively, back to the id taken from the graph; otherwise popUpTo stays -1.
        if ((item.order and 196608) == 0) {
            val graphCompanion = DestinationGraph.Companion
            val graph = supportFragment.graph()
            popUpTo = io.sentry.config.a_2.w(graph).Z
            inclusive = true
        }
        val options =
            RouteOptions(true, true, popUpTo, false, inclusive, enterAnimId, exitAnimId, popEnterAnimId, popExitAnimId)

        try {
            val id = item.itemId
            supportFragment.navigate(id, null, options)
            val destination = supportFragment.currentDestination()
            // Selection is reported only when a current destination exists after navigating and it
            // passes the a_2.P check against the item id.
            return destination != null && android.support.v4.media.session.a_2.P(
                destination,
                item.itemId
            )
        } catch (e: IllegalArgumentException) {
            // Navigation failed; the item is reported as not selected.
            val destinationCompanion = Destination.Companion
            val id = item.itemId
            android.support.v4.media.session.a_2.v(supportFragment.context, id)
            Objects.toString(supportFragment.currentDestination())
        }
        // Reached only from the catch block, because the try block always returns.
        return false
    }
}
