package app.discount

import com.galmelor.poslib.PosApplication
import identifiers.ObjectIdentifier
import java.util.HashMap

// Moved from PosUtils.kt: these helpers have no caller and rest on classes that are in no part of
// the tree (hashing.*, entries.*, PosApplication.LONG_SYNC_INTERVAL, an obfuscated BouncyCastle type);
// this file stays out of the build.

/**
 * Widened to Long before doubling, so a large interval cannot overflow Int.
 */
fun getSyncIntervalDouble(): Long = PosApplication.LONG_SYNC_INTERVAL.toLong() * 2L

fun computeHash(first: Int, second: Int, third: Int, modulus: Int): Int = hashing.HashMixer.mix(first + second + third, modulus)

fun hashWithOffset(first: Int, second: Int, third: Int, modulus: Int, offset: Int): Int = hashing.HashCombiner.combine(first + second + third, modulus) + offset

fun appendClassName(prefix: String, value: org.bouncycastle.crypto.g_2): String = prefix.plus(value.javaClass.name)

fun putEntry(first: Int, second: Int, id: ObjectIdentifier, map: HashMap<Int, Any>, key: Int) {
    map[key] = entries.IdentifierEntry(first, second, id)
}

fun putDescriptor(value: Int, name: String, map: HashMap<String, Any>, key: String) {
    map[key] = entries.NamedEntry(value, name)
}

fun foldHash(first: Int, second: Int, third: Int, fourth: Int): Int = hashing.HashFolder.fold(first + second, third) + fourth

fun foldHashWithOffset(first: Int, second: Int, third: Int, fourth: Int, fifth: Int): Int = hashing.HashFolder.fold(first + second + third, fourth) + fifth

fun scrambleHash(first: Int, second: Int, third: Int, fourth: Int): Int = hashing.HashScrambler.scramble(first + second, third) + fourth

fun scrambleHashWithOffset(first: Int, second: Int, third: Int, fourth: Int, fifth: Int): Int = hashing.HashScrambler.scramble(first + second + third, fourth) + fifth
