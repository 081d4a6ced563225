@file:JvmName("Logging")

package logging

import android.util.Log
import io.sentry.Sentry
import kotlin.reflect.KClass

/**
 * One place for the app's error logging: each call writes to logcat and reports the throwable to
 * Sentry. Kotlin callers use the top-level functions, Java callers the Logger object.
 */
fun logException(clazz: KClass<*>, e: Throwable) = report(clazz.java.simpleName, e)

fun String.Companion.logException(clazz: Class<*>, e: Throwable) = report(clazz.simpleName, e)

fun String.Companion.logError(clazz: Class<*>, e: Throwable) = report(clazz.simpleName, e)

fun String.Companion.e(clazz: Class<*>, e: Throwable) = report(clazz.simpleName, e)

fun KClass<*>.logError(e: Throwable) = report(java.simpleName, e)

fun Throwable.logError(clazz: KClass<*>) = report(clazz.java.simpleName, this)

fun String.logD(message: String) {
    Log.d(this, message)
}

private fun report(tag: String, e: Throwable) {
    Log.e(tag, e.toString(), e)
    Sentry.captureException(e)
}

object Logger {
    private fun tag(source: Any): String = if (source is String) source else source.javaClass.simpleName

    @JvmStatic
    fun info(source: Any, message: String) {
        Log.i(tag(source), message)
    }

    @JvmStatic
    fun warn(source: Any, message: String, vararg args: Any?) {
        Log.w(tag(source), if (args.isEmpty()) message else String.format(message, *args))
    }

    @JvmStatic
    fun w(source: Any, message: String, vararg args: Any?) = warn(source, message, *args)

    @JvmStatic
    fun verbose(source: Any, message: String, vararg args: Any?) {
        Log.v(tag(source), if (args.isEmpty()) message else String.format(message, *args))
    }

    /** Logs an error with the stack trace of the call site, tagged with the caller. */
    @JvmStatic
    fun error(source: Any) {
        Log.e(tag(source), "error", Throwable())
    }

    @JvmStatic
    fun report(source: Any) {
        Sentry.captureMessage("${tag(source)}: reported")
        Log.w(tag(source), "reported")
    }
}
