/*
 * Builds the printable lines of a cash report for one receipt line, and also hosts several
 * unrelated behaviours picked by the constructor: a font-request description, an
 * annotation-argument visitor, main-thread dispatch with a frames-tracking check, and a stream
 * setup. Each constructor stores its inputs in the same five nullable fields and sets kind. Each
 * later method casts those fields to the types one constructor stored, so calling it on an object
 * built by another constructor can throw a ClassCastException. buildReceiptLines needs the receipt
 * constructor, runOnUiThread and isFramesTrackingAvailable need the Sentry options one, the visit
 * methods need the collector one, and toString formats only kind 0.
 */
package app.receipt2

import annotations.AnnotationData
import app.model.TextUtil
import app.format.TextFormat
import app.enums.PrintJobType
import app.kitchen.print.OrderNoticeLine
import app.kitchen.print.OrderRefLine
import app.kitchen.print.PrintLine
import app.kitchen.print.SeparatorLine
import app.model.Location
import app.model.Receipt2
import app.model.ReceiptLine
import callbacks.IndexedCallback
import collections.CollectionHelpers
import com.galmelor.poslib.PosApplication
import com.galmelor.poslib.R
import concurrency.AtomicCounter
import constants.AnnotationConstant
import constants.ClassLiteral
import flows.BlockStream
import flows.ReadOnlyStream
import flows.SharedStream
import flows.SourceStream
import flows.Streams
import model.ResolverComponents
import model.TypeParameterResolver
import naming.ClassIdentifier
import naming.Identifier
import qualifiers.DefaultQualifiers
import runners.DispatchRunnable
import scopes.TaskScope
import streaming.EmitBlock
import streaming.LaunchBlock
import streaming.SubscribeBlock
import tasks.TaskLauncher
import types.TypeResolver
import visitors.ArgumentCollector
import visitors.ArgumentVisitor
import visitors.ArrayArgumentVisitor
import io.sentry.SentryLevel
import io.sentry.android.core.E_2
import io.sentry.android.core.SentryAndroidOptions
import io.sentry.android.core.t_2
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import androidx.core.app.FrameMetricsAggregator
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Serves one of several unrelated roles, chosen by the constructor and recorded in [kind];
 * the shared fields are read according to that role.
 */
class ReceiptPrinter : ArgumentVisitor {

    /**
     * Role tag set by each constructor: 0 font request, 1 int arrays, 2 type resolution, 3 frame
     * metrics, 4 streams, 5 argument visitor, 6 receipt; only toString branches on it.
     */
    @JvmField
    val kind: Int
    /**
     * Holds the application for kind 6, the aggregator or null for kind 3, the forwarding target
     * for kind 5 and the provider authority for kind 0.
     */
    @JvmField
    var context: Any?
    @JvmField
    val rec: Any?
    @JvmField
    var lines: Any? = null
    /**
     * For kind 6, the location whose name, address and tax id head the receipt; for kind 0, the
     * joined authority-package-query text.
     */
    @JvmField
    val receipt: Any?
    @JvmField
    val receipt2: Any?

    constructor() {
        // Each of the five fields gets its own ten-element int array.
        kind = 1
        context = IntArray(10)
        rec = IntArray(10)
        lines = IntArray(10)
        receipt = IntArray(10)
        receipt2 = IntArray(10)
    }

    constructor(
        receipt2: Receipt2,
        rec: ReceiptLine,
        context: PosApplication
    ) {
        // The location is read from context once, here; lines stays null until buildReceiptLines
        // fills it.
        kind = 6
        this.receipt2 = receipt2
        this.context = context
        this.rec = rec
        receipt = context.currentLocation
    }

    constructor(source: SourceStream?, scope: TaskScope?) {
        kind = 4
        context = AtomicCounter()
        // The shared stream is created first because the read-only view stored in lines wraps it.
        rec = Streams.create(1, Int.MAX_VALUE, 1)
        val subscribeBlock = SubscribeBlock(this, null)
        lines = ReadOnlyStream(rec as SharedStream, subscribeBlock)
        // The launched job is kept in receipt and given a completion listener before the
        // emit-block stream is stored in receipt2.
        val job = TaskLauncher.launch(scope, null, 2, LaunchBlock(source, this, null), 1)
        job.addCompletionListener(false, true, IndexedCallback(24, this))
        receipt = job
        val emitBlock = EmitBlock(this, null)
        receipt2 = BlockStream(emitBlock)
    }

    constructor(options: SentryAndroidOptions) {
        kind = 3
        val mainHandler = t_2()
        context = null
        lines = ConcurrentHashMap<Any, Any>()
        receipt = WeakHashMap<Any, Any>()
        // context stays null unless E_2.b returns non-null for the aggregator class name, and
        // isFramesTrackingAvailable depends on that null.
        if (E_2.b("androidx.core.app.FrameMetricsAggregator", options.logger) != null) {
            context = FrameMetricsAggregator()
        }
        rec = options
        receipt2 = mainHandler
    }

    constructor(
        providerAuthority: String,
        providerPackage: String,
        query: String?,
        certificates: List<*>
    ) {
        kind = 0
        context = providerAuthority
        rec = providerPackage
        lines = query
        receipt2 = certificates
        // Authority, package and query are joined with "-" separators, so authority a, package b
        // and query q give a-b-q.
        receipt = TextUtil.concat(providerAuthority, "-", providerPackage, "-", query)
    }

    constructor(
        components: ResolverComponents?,
        typeParameterResolver: TypeParameterResolver,
        defaultQualifiers: DefaultQualifiers?
    ) {
        // lines and receipt both hold the default qualifiers, and the TypeResolver is built last,
        // once the other fields are assigned.
        kind = 2
        context = components
        rec = typeParameterResolver
        lines = defaultQualifiers
        receipt = defaultQualifiers
        receipt2 = TypeResolver(this, typeParameterResolver)
    }

    constructor(
        target: ArgumentCollector?,
        collector: ArgumentCollector?,
        name: Identifier?,
        elements: ArrayList<*>?
    ) {
        // context and rec both hold target: the visit methods forward through context, while
        // visitEnd finishes through rec.
        kind = 5
        rec = target
        lines = collector
        receipt = name
        receipt2 = elements
        context = target
    }

    /**
     * Appends, in order: a reference line, the centered location block and tax id, an order or
     * refund heading, cashier, optional customer, terminal, date, amount and original reference,
     * then the total blocks and a closing notice. Each line is tagged with the receipt, "50" and
     * cash_report.
     */
    fun buildReceiptLines(): LinkedList<Any> {

        val lines = LinkedList<Any>()
        // The new list is stored in the field before anything is added, so lines refers to the
        // same list this method fills and returns.
        this.lines = lines
        val receipt2 = this.receipt2 as Receipt2

        lines.add(OrderRefLine(receipt2, "50"
                , null
                , PrintJobType.cash_report))

        val receipt = this.receipt as Location
        lines.add(PrintLine(receipt2, "50"
                , "11"
                , PrintJobType.cash_report
                , centerText(receipt.name)))

        // The address line depends on which parts are present: street Main, house 5 and flat 2
        // print "Main 5/2"; without a flat, "Main 5"; without a house number, only "Main". An
        // empty street skips the line even when a house number exists.
        if (!TextUtils.isEmpty(receipt.street)) {
            if (!TextUtils.isEmpty(receipt.houseNumber)) {
                if (!TextUtils.isEmpty(receipt.flatNumber)) {
                    lines.add(
                            PrintLine(receipt2, "50"
                                    , "11"
                                    , PrintJobType.cash_report
                                    , centerText("${receipt.street} ${receipt.houseNumber}/${receipt.flatNumber}")))
                } else {
                    lines.add(
                            PrintLine(receipt2, "50"
                                    , "11"
                                    , PrintJobType.cash_report
                                    , centerText("${receipt.street} ${receipt.houseNumber}")))
                }
            } else {
                lines.add(
                        PrintLine(receipt2, "50"
                                , "11"
                                , PrintJobType.cash_report
                                , centerText(receipt.street)))
            }
        }
        // Printed when either the postal code or the city is non-empty; both go on one centered
        // line, separated by a space.
        if (!TextUtils.isEmpty(receipt.postalCode) || !TextUtils.isEmpty(receipt.city)) {
            lines.add(
                    PrintLine(receipt2, "50"
                            , "11"
                            , PrintJobType.cash_report
                            , centerText("${receipt.postalCode} ${receipt.city}")))
        }

        val context = this.context as PosApplication
        val taxIdBuilder = StringBuilder()
        // The restaurant label, then ": ", then the tax id, centered as one line.
        TextUtil.appendResourceString(context, R.string.restaurant, taxIdBuilder, ": ")
        lines.add(PrintLine(receipt2, "50"
                , "11"
                , PrintJobType.cash_report
                , centerText(taxIdBuilder.append(receipt.taxId).toString())))

        TextUtil.addSeparatorLine(receipt2, "50"
                , PrintJobType.cash_report, lines)

        val rec = this.rec as ReceiptLine
        // A negative amount marks a refund; the same test picks this heading, the sign handling of
        // the printed amount and the total label further down.
        if (rec.amount < 0) {
            lines.add(
                    PrintLine(receipt2, "50"
                            , "11"
                            , PrintJobType.cash_report
                            , centerText(context.getString(R.string.refund).uppercase(Locale.getDefault()))))
        } else {
            lines.add(
                    PrintLine(receipt2, "50"
                            , "11"
                            , PrintJobType.cash_report
                            , centerText(context.getString(R.string.order).uppercase(Locale.getDefault()))))
        }

        TextUtil.addSeparatorLine(receipt2, "50"
                , PrintJobType.cash_report, lines)

        // Long cashier names are cut so the line fits in 40 columns
        if (rec.cashierName.length + context.getString(R.string.cashier).length + 1 > 40) {
            // With a 7-character label and a 40-character name, 7 + 40 + 1 = 48 exceeds 40, so
            // availableSpace is 32 and only the first 32 characters of the name are kept. This
            // branch passes " " as the separator to appendResourceString, while the other branch
            // passes ": ".
            val availableSpace: Int = 40 - context.getString(R.string.cashier).length - 1
            val cashierBuilder = StringBuilder()
            TextUtil.appendResourceString(context, R.string.cashier, cashierBuilder, " ")
            lines.add(
                    PrintLine(receipt2, "50"
                            , "11"
                            , PrintJobType.cash_report
                            , cashierBuilder.append(rec.cashierName.substring(0, availableSpace)).toString()))
        } else {
            val cashierBuilder = StringBuilder()
            TextUtil.appendResourceString(context, R.string.cashier, cashierBuilder, ": ")
            lines.add(
                    PrintLine(receipt2, "50"
                            , "11"
                            , PrintJobType.cash_report
                            , cashierBuilder.append(rec.cashierName).toString()))
        }

        // Added only when a customer name is set; the label and the name are concatenated with no
        // separator added here.
        if (!TextUtils.isEmpty(rec.customerName)) lines.add(
                        PrintLine(receipt2, "50"
                                , "11"
                                , PrintJobType.cash_report
                                , context.getString(R.string.customer_name) + rec.customerName))

        // The terminal prefix and the short terminal id, joined by one space and not centered.
        lines.add(PrintLine(receipt2, "50"
                , "11"
                , PrintJobType.cash_report
                , context.getString(R.string.terminal_id_prefix) + " " + context.terminalShortId))

        val dateBuilder = StringBuilder()
        TextUtil.appendResourceString(context, R.string.date, dateBuilder, ": ")
        lines.add(PrintLine(receipt2, "50"
                , "11"
                , PrintJobType.cash_report
                , dateBuilder.append(TextFormat.formatDateTime(rec.date)).toString()))

        // Both branches print the magnitude: an amount of -12.5 is negated, so 12.5 goes to
        // formatDecimal. The refund shows only through the headings and labels.
        if (rec.amount < 0) {
            val amountBuilder = StringBuilder()
            TextUtil.appendResourceString(context, R.string.order_no, amountBuilder, " ")
            lines.add(PrintLine(receipt2, "50"
                    , "11"
                    , PrintJobType.cash_report
                    , amountBuilder.append(TextFormat.formatDecimal(rec.amount * -1)).toString()))
        } else {
            val amountBuilder = StringBuilder()
            TextUtil.appendResourceString(context, R.string.order_no, amountBuilder, " ")
            lines.add(PrintLine(receipt2, "50"
                    , "11"
                    , PrintJobType.cash_report
                    , amountBuilder.append(TextFormat.formatDecimal(rec.amount)).toString()))
        }

        // With a 10-character label and a 35-character description, 45 exceeds 40, so
        // availableSpace is 29 and the printed line is 10 + 1 + 29 = 40 characters.
        if (context.getString(R.string.orig_ref).length + rec.descriptionText.length > 40) {
            val availableSpace: Int = 40 - context.getString(R.string.orig_ref).length - 1
            lines.add(PrintLine(receipt2, "50"
                    , "11"
                    , PrintJobType.cash_report
                    , context.getString(R.string.orig_ref) + " " + rec.descriptionText.substring(0, availableSpace)))
        } else {
            lines.add(PrintLine(receipt2, "50"
                    , "11"
                    , PrintJobType.cash_report
                    , context.getString(R.string.orig_ref) + " " + rec.descriptionText))
        }


        // Three separator lines and then a SeparatorLine built with 0 come before the total
        // heading; the same pattern repeats before the amount label.
        TextUtil.addSeparatorLine(receipt2, "50", PrintJobType.cash_report, lines)
        TextUtil.addSeparatorLine(receipt2, "50", PrintJobType.cash_report, lines)
        TextUtil.addSeparatorLine(receipt2, "50", PrintJobType.cash_report, lines)

        lines.add(SeparatorLine(0, receipt2, "50", PrintJobType.cash_report))

        lines.add(
                PrintLine(receipt2, "50"
                        , "11"
                        , PrintJobType.cash_report
                        , centerText(context.getString(R.string.total))))

        TextUtil.addSeparatorLine(receipt2, "50"
                , PrintJobType.cash_report, lines)

        TextUtil.addSeparatorLine(receipt2, "50"
                , PrintJobType.cash_report, lines)

        TextUtil.addSeparatorLine(receipt2, "50"
                , PrintJobType.cash_report, lines)

        lines.add(SeparatorLine(0, receipt2, "50", PrintJobType.cash_report))

        if (rec.amount < 0) {
            lines.add(
                    PrintLine(receipt2, "50"
                            , "11"
                            , PrintJobType.cash_report
                            , centerText(context.getString(R.string.total_refund_amount))))
        } else {
            lines.add(
                    PrintLine(receipt2, "50"
                            , "11"
                            , PrintJobType.cash_report
                            , centerText(context.getString(R.string.total_amount))))
        }

        TextUtil.addSeparatorLine(receipt2, "50"
                , PrintJobType.cash_report, lines)

        // The closing notice is built from the receipt and job type only, with null as its first
        // argument.
        lines.add(OrderNoticeLine(null, receipt2, PrintJobType.cash_report))
        return lines
    }

    /**
     * True only when the aggregator was created by the Sentry options constructor and the options
     * enable frames tracking. The nullable cast lets a null context return false without reading
     * the options.
     */
    fun isFramesTrackingAvailable(): Boolean {
        return (context as FrameMetricsAggregator?) != null && (rec as SentryAndroidOptions).isEnableFramesTracking
    }

    /** Runs [runnable] right away on the main thread, otherwise posts it to the main looper. */
    fun runOnUiThread(runnable: Runnable, tag: String?) {
        try {
            // Thread ids are compared with the main looper's thread. On the main thread the
            // runnable runs synchronously, so anything it throws reaches the catch below.
            val id = Thread.currentThread().id
            if (Looper.getMainLooper().thread.id == id) {
                runnable.run()
            } else {
                // Off the main thread the runnable is wrapped with this, the tag and 5, then
                // posted, so it runs later and its failures are not caught here.
                val mainHandler = receipt2 as t_2
                val task = DispatchRunnable(this, runnable, tag, 5)
                (mainHandler.a as Handler).post(task)
            }
        } catch (e: Throwable) {
            // Any Throwable from running or posting is swallowed, and a warning is logged only
            // when a tag was given, so untagged failures leave no log entry.
            if (tag != null) {
                (rec as SentryAndroidOptions).logger.log(SentryLevel.WARNING, "Failed to execute " + tag)
            }
        }
    }

    /**
     * Finishes the target first, then wraps the element CollectionHelpers.single yields from the
     * collected list in an AnnotationConstant. That value is stored in the collector's arguments
     * under the saved name.
     */
    override fun visitEnd() {
        (rec as ArgumentCollector).visitEnd()
        val value = AnnotationConstant(CollectionHelpers.single(receipt2 as ArrayList<*>) as AnnotationData)
        val name = receipt as Identifier
        (lines as ArgumentCollector).arguments.put(name, value)
    }

    /**
     * Each visit method below passes its arguments unchanged to context, which is the target given
     * to the collector constructor.
     */
    override fun visitClassLiteral(name: Identifier?, value: ClassLiteral?) {
        (context as ArgumentCollector).visitClassLiteral(name, value)
    }

    override fun visitEnum(name: Identifier?, enumClass: ClassIdentifier?, entryName: Identifier?) {
        (context as ArgumentCollector).visitEnum(name, enumClass, entryName)
    }

    override fun visitArray(name: Identifier?): ArrayArgumentVisitor? {
        return (context as ArgumentCollector).visitArray(name)
    }

    override fun visitAnnotation(classId: ClassIdentifier?, name: Identifier?): ArgumentVisitor? {
        return (context as ArgumentCollector).visitAnnotation(classId, name)
    }

    override fun visit(name: Identifier?, value: Any?) {
        (context as ArgumentCollector).visit(name, value)
    }

    override fun toString(): String {
        // Only kind 0 is formatted; every other role uses the inherited toString.
        when (kind) {
            0 -> {
                val builder = StringBuilder()
                builder.append("FontRequest {mProviderAuthority: " + (context as String) + ", mProviderPackage: "
                        + (rec as String) + ", mQuery: " + (lines as String?) + ", mCertificates:")
                var i = 0
                while (true) {
                    val certificates = receipt2 as List<*>
                    if (i >= certificates.size) {
                        // The loop ends only here, after every certificate list is appended; with
                        // no certificates, the closing text follows "mCertificates:" directly.
                        return builder.append("}mCertificatesArray: 0").toString()
                    }
                    // Each certificate list prints as " [", then each byte array Base64-encoded
                    // with flag 0 and quoted, then " ]". One list holding one array therefore adds
                    // a single bracketed quoted entry.
                    builder.append(" [")
                    val list = certificates[i] as List<*>
                    for (j in 0 until list.size) {
                        builder.append(" \"")
                        builder.append(Base64.encodeToString(list[j] as ByteArray, 0))
                        builder.append("\"")
                    }
                    builder.append(" ]")
                    i++
                }
            }
            else -> return super.toString()
        }
    }

    companion object {
        /** Pads [sourceText] with leading spaces so it is centered on a 40-column line. */
        @JvmStatic
        fun centerText(sourceText: String): String {
            val returnStr = StringBuilder()
            // Integer division splits the free columns: a 10-character text gets (40 - 10) / 2 =
            // 15 spaces and an 11-character one gets 14. Text of 39 or more characters gets a
            // count of zero or less, so the loop adds nothing and the text comes back unpadded.
            val doubleSpaces = (40 - sourceText.length) / 2
            for (i in 0 until doubleSpaces) {
                returnStr.append(" ")
            }
            returnStr.append(sourceText)

            return returnStr.toString()
        }
    }

}
