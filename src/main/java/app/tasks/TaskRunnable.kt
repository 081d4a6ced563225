/*
 * Runs one deferred job chosen by an integer kind, so a single Runnable class can carry many
 * unrelated small jobs onto handlers, executors or threads. The constructor stores a kind and two
 * untyped values, and run() casts those values to the types that kind expects. Whoever builds an
 * instance must pair the kind with matching types, or run() fails with ClassCastException, and
 * with NullPointerException where a non-null cast or `!!` meets null. The jobs cover UI callbacks,
 * Bluetooth scan timeouts, printer restarts, socket handshakes, print-job fan-out, frame-metrics
 * setup and cache file writes.
 */
package app.tasks

import aidl.IUDeviceService
import android.app.Activity
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteQueryBuilder
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.SparseIntArray
import android.widget.RadioGroup
import androidx.core.app.FrameMetricsAggregator
import androidx.profileinstaller.ProfileInstallerInitializer
import app.bluetooth.AsyncWorkerThread
import app.bluetooth.BluetoothScanner
import app.bluetooth.HandshakeSender
import app.db.AppDatabaseHelper
import app.discount.DelayedRunnable
import app.discount.ReleasableRunner
import app.format.AppUtils
import app.format.NetworkUtils
import app.format.PrinterDevices
import app.model.Position
import app.model.PrintJob
import app.receipt2.ReceiptPrinter
import app.storage.CursorMapper
import app.util.StringHelpers
import app.callback.ArrayCallback
import com.google.android.material.datepicker.J_2
import com.galmelor.poslib.PosApplication
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.DBRepository
import com.galmelor.posfiscal.printing.services.internal.IngenicoPrint
import com.galmelor.posfiscal.ui.order.order.OrderFragment
import com.galmelor.posfiscal.utils.DateUtils
import terminal.FiscalConnection
import handlers.MainHandlers
import io.sentry.M0_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.c1_2
import io.sentry.cache.a_2
import io.sentry.g1_2
import io.sentry.internal.debugmeta.c_2
import io.sentry.k1_2
import io.sentry.protocol.C_2
import io.sentry.protocol.q_2
import java.io.BufferedReader
import java.lang.ref.WeakReference
import java.net.InetSocketAddress
import java.net.Socket
import java.util.ArrayList
import java.util.Date
import java.util.Random
import kotlin.math.max
import metrics.FrameMetricsHandler
import metrics.FrameMetricsListener
import org.apache.xmlbeans.impl.tool.CodeGenUtil
import org.json.JSONArray
import work.ActionTask

/** Runs one of several small deferred tasks, selected by [taskKind]. */
class TaskRunnable(val taskKind: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * Each branch reads only `target` and `argument`, and no state is shared between branches
     * apart from the static FrameMetricsHandler fields that kind 15 sets up.
     */
    override fun run() {
        when (taskKind) {
            // The cast to Typeface? lets a null typeface reach the callback, but a null target
            // fails the non-null cast.
            0 -> {
                val callback = target as TypefaceCallback
                val tf = argument as Typeface?
                callback.applyTypeface(tf)
            }
            1 -> {
                val owner = target as androidx.lifecycle.h_2
                val task = argument as Runnable
                // The result of offer decides the outcome: if it is true, owner.a() runs next; if
                // it is false, the runnable is dropped and an IllegalStateException propagates to
                // whoever called run().
                if (owner.d.offer(task)) {
                    owner.a()
                } else {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
            }
            // Builds a three-line error text on the validator's layout: a title, the rejected
            // format, and a range line that contains a formatted date.
            2 -> {
                val validator = target as com.google.android.material.datepicker.h_2
                val layout = validator.c
                val ctx = layout.context
                val title = ctx.getString(2131953131)
                val rawFormat = argument as String
                // Spaces in the format string become non-breaking spaces, so a value such as "dd
                // MM yyyy" is not split across lines when the error text wraps.
                val invalid = String.format(
                    ctx.getString(2131953133),
                    rawFormat.replace(' ', '\u00a0')
                )
                val rangeFmt = ctx.getString(2131953132)
                val today = Date(J_2.f().timeInMillis)
                // The formatted date gets the same space replacement, so it also stays on one
                // line.
                val todayStr = validator.i.format(today).replace(' ', '\u00a0')
                layout.error = StringHelpers.concat5(
                    title, "\n", invalid, "\n", String.format(rangeFmt, todayStr)
                )
                // This call comes only after layout.error has been assigned.
                validator.a()
            }
            // Kinds 3, 4 and 5 pass both values unchanged to a static method, with nullable casts,
            // so null values reach the callee.
            3 -> {
                IngenicoPrint.runConnectDevice(target as IUDeviceService?, argument as IngenicoPrint?)
            }
            4 -> {
                OrderFragment.checkDiscountType(target as OrderFragment?, argument as RadioGroup?)
            }
            5 -> {
                DateUtils.syncDateWithEmergency(target as DBRepository?, argument as POSFiscalApp?)
            }
            // Passes 5000 ms to sleepQuietly on the calling thread, then stops the scan only if
            // the scanner is still scanning and has not begun connecting, so a scan that already
            // led to a connection is left alone.
            6 -> {
                val btAdapter = target as BluetoothScanner
                val scanner = argument as BluetoothLeScanner?
                AppUtils.sleepQuietly(5000L)
                if (!btAdapter.connecting && btAdapter.scanning) {
                    // A null scanner skips stopScan, but refreshDevices still runs.
                    scanner?.stopScan(btAdapter.scanCallback)
                    btAdapter.refreshDevices()
                }
            }
            // Passes 20000 ms to sleepQuietly first, then reloads the row for this position from
            // the "devices" table before deciding whether to start its printer thread.
            7 -> {
                AppUtils.sleepQuietly(20_000L)
                val position = target as Position
                var cursor: Cursor? = null
                try {
                    val builder = SQLiteQueryBuilder()
                    builder.tables = "devices"
                    builder.appendWhere("id = ")
                    // The id goes through appendWhereEscapeString, so it becomes a quoted SQL
                    // literal rather than raw text in the WHERE clause.
                    builder.appendWhereEscapeString(position.id.toString())
                    cursor = builder.query(
                        AppDatabaseHelper.getDatabase(),
                        CursorMapper.deviceColumns,
                        null, null, null, null, null
                    )
                    // If no row matches, the position keeps its in-memory values, and the check
                    // below uses those.
                    if (cursor.moveToFirst()) {
                        CursorMapper.readDevice(cursor, position)
                    }
                } catch (e: Exception) {
                    e.toString()
                } finally {
                    // The cursor is closed even when the query or readDevice throws, because any
                    // exception is caught just above.
                    cursor?.close()
                }
                // Example: busy=false, enabled=true, ready=true starts the thread; any one of
                // these flags being different skips it.
                if (!position.busy && position.enabled && position.ready) {
                    PrinterDevices.startPrinterThread(position, argument as PosApplication?)
                }
            }
            8 -> {
                val address = argument as String?
                val appRef = target as c_2
                val ctx = appRef.c as PosApplication
                // Returns without opening a socket when there is no network or nobody is logged
                // in.
                if (!NetworkUtils.isNetworkConnected(ctx) || !ctx.isLoggedIn) return
                HandshakeSender.defaultCode
                try {
                    val port = Integer.parseInt("4999")
                    val socket = Socket()
                    // Reads time out after 20 s and connecting times out after 10 s. Any exception
                    // from connect or from the handshake ends the task silently.
                    socket.soTimeout = 20_000
                    socket.connect(InetSocketAddress(address, port), 10_000)
                    HandshakeSender.sendHandshake(socket, ctx)
                } catch (e: Exception) {
                    return
                }
            }
            9 -> {
                val receipts = argument as List<PrintJob>?
                val appCtx = target as PosApplication
                // Nothing is serialized when no networked devices are known.
                val devices = appCtx.connectedToNetworkDevices
                if (devices == null || devices.isEmpty()) return
                try {
                    val array = JSONArray()
                    for (receipt in receipts!!) {
                        val json = receipt.toJson()
                        // Each job's JSON gets its id written as a string under "id", replacing
                        // any "id" that toJson() produced.
                        json.put("id", receipt.id.toString())
                        array.put(json)
                    }
                    val payload = array.toString()
                    if (payload.length == 0) return
                    // The same payload string goes to every device, one ActionTask per device with
                    // the code 4, and each task is queued on the shared executor instead of being
                    // run here.
                    for (dev in devices) {
                        val worker = ActionTask(dev, payload, appCtx, 4)
                        AsyncWorkerThread.executor.execute(worker)
                    }
                } catch (e: Exception) {
                    e.toString()
                }
            }
            10 -> {
                val callback = target as ArrayCallback
                val args = argument as Array<*>?
                callback.dispatch(args)
            }
            // The finally block calls release() even when the wrapped runnable throws. The
            // exception still propagates after release.
            11 -> {
                val runnable = argument as Runnable
                val releasable = target as ReleasableRunner
                try {
                    runnable.run()
                } finally {
                    releasable.release()
                }
            }
            // Kinds 12 and 13 forward the argument to the connection's callback, and nullable
            // casts let null through.
            12 -> {
                val conn = target as FiscalConnection
                val json = argument as String?
                conn.callback.onTerminalInfo(json)
            }
            13 -> {
                val conn = target as FiscalConnection
                val list = argument as ArrayList<*>?
                conn.callback.onPrint(list)
            }
            14 -> {
                val processor = target as io.sentry.j_2
                val event = argument as c1_2?
                processor.k(event)
            }
            15 -> {
                // The handler is found through the target's context, which must be a
                // FrameMetricsAggregator.
                val handler = ((target as ReceiptPrinter).context as FrameMetricsAggregator).a
                val existing = FrameMetricsHandler.handlerThread
                // Creates one HandlerThread the first time and reuses it for every later activity.
                // start() must come before getLooper(), which returns null on a thread that has
                // not started.
                if (existing == null) {
                    FrameMetricsHandler.handlerThread = HandlerThread("FrameMetricsAggregator")
                    FrameMetricsHandler.handlerThread.start()
                    FrameMetricsHandler.handler = Handler(FrameMetricsHandler.handlerThread.looper)
                }
                // Each index from 0 to 8 whose bit is set in enabledMask gets a counter array if
                // it has none yet. For example, a mask of 0b101 allocates slots 0 and 2 only.
                for (i in 0..8) {
                    val counters = handler.counters as Array<SparseIntArray?>
                    if (counters[i] == null && handler.enabledMask and (1 shl i) != 0) {
                        counters[i] = SparseIntArray()
                    }
                }
                val activity = argument as Activity
                // Frame metrics for this window are delivered on the background handler, not the
                // main thread.
                activity.window.addOnFrameMetricsAvailableListener(
                    handler.listener as FrameMetricsListener, FrameMetricsHandler.handler
                )
                (handler.activities as ArrayList<WeakReference<Activity>>).add(WeakReference(activity))
            }
            16 -> {
                val sender = target as io.sentry.android.core.j_2
                // The result of d(...) is stored in sender.s, replacing whatever was there.
                sender.s = sender.d(argument as c1_2?, true, null)
            }
            17 -> {
                val cached = target as androidx.fragment.app.f_2?
                try {
                    cached!!.b()
                } catch (e: Throwable) {
                    (argument as SentryAndroidOptions).logger.c(
                        M0_2.ERROR, "Failed trying to send cached events.", e
                    )
                }
            }
            18 -> {
                val data = argument as Map<*, *>?
                val cacheWriter = target as io.sentry.cache.f_2
                cacheWriter.b(data, "tags.json")
            }
            19 -> {
                val sdkInfo = argument as q_2?
                val cacheWriter = target as io.sentry.cache.f_2
                // A null value takes a different path: the ".options-cache" directory name and
                // "sdk-version.json" are passed to a_2.a, instead of the value being written under
                // that file name.
                if (sdkInfo == null) {
                    a_2.a(cacheWriter.a, ".options-cache", "sdk-version.json")
                } else {
                    cacheWriter.b(sdkInfo, "sdk-version.json")
                }
            }
            // Kinds 20 and 25 run a supplied task and log any Throwable as "Serialization task
            // failed", so a failing task does not propagate to the calling thread.
            20 -> {
                val serialization = argument as Runnable?
                val cacheWriter = target as io.sentry.cache.f_2
                try {
                    serialization!!.run()
                } catch (e: Throwable) {
                    cacheWriter.a.logger.c(M0_2.ERROR, "Serialization task failed", e)
                }
            }
            21 -> {
                val tx = argument as String?
                val scopeCache = target as io.sentry.cache.h_2
                // Like kinds 19 and 23, a null value goes to a_2.a with the ".scope-cache"
                // directory and file name instead of being written.
                if (tx == null) {
                    a_2.a(scopeCache.a, ".scope-cache", "transaction.json")
                } else {
                    scopeCache.l(tx, "transaction.json")
                }
            }
            22 -> {
                val user = argument as C_2?
                val scopeCache = target as io.sentry.cache.h_2
                // Kinds 22 and 24 have no null branch, so a null user or breadcrumb is passed
                // straight to l().
                scopeCache.l(user, "user.json")
            }
            23 -> {
                val traceCtx = argument as g1_2?
                val scopeCache = target as io.sentry.cache.h_2
                if (traceCtx == null) {
                    a_2.a(scopeCache.a, ".scope-cache", "trace.json")
                } else {
                    scopeCache.l(traceCtx, "trace.json")
                }
            }
            24 -> {
                val breadcrumb = argument as k1_2?
                val scopeCache = target as io.sentry.cache.h_2
                scopeCache.l(breadcrumb, "breadcrumbs.json")
            }
            25 -> {
                val task = argument as Runnable?
                val scopeCache = target as io.sentry.cache.h_2
                try {
                    task!!.run()
                } catch (e: Throwable) {
                    scopeCache.a.logger.c(M0_2.ERROR, "Serialization task failed", e)
                }
            }
            26 -> {
                val installer = target as ProfileInstallerInitializer
                val handler = MainHandlers.create(Looper.getMainLooper())
                // The delay is nextInt(1000) + 5000, which gives 5000 to 5999 ms. The spread keeps
                // start-ups from all posting at the same moment.
                val delay = Random().nextInt(max(1000, 1)) + 5000
                // The target is cast but not used. Only the context reaches the DelayedRunnable,
                // which is posted to the main looper.
                handler.postDelayed(DelayedRunnable(argument as Context?, 1), delay.toLong())
            }
            else -> {
                // Any kind outside 0 to 26, including negative values, lands here and hands the
                // reader and builder to CodeGenUtil.b.
                val reader = target as BufferedReader?
                val builder = argument as StringBuilder?
                CodeGenUtil.b(reader, builder)
            }
        }
    }
}
