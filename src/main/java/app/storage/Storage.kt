package app.storage

import kotlin.reflect.KProperty

/**
 * Where lazily computed values are kept.
 */
interface Storage

/**
 * A storage whose values are computed under one lock.
 */
open class DefaultStorage : Storage {
    val lock = Any()
}

/**
 * Computes its value on first read, under the storage's lock, and keeps it. A non-zero mode
 * computes anew on every read.
 */
class LazyValue(private val storage: DefaultStorage, private val compute: () -> Any?, private val mode: Int) {
    private var computed = false
    private var value: Any? = null

    operator fun getValue(thisRef: Any?, property: KProperty<*>): Any? = synchronized(storage.lock) {
        if (!computed || mode != 0) {
            value = compute()
            computed = true
        }
        value
    }
}
