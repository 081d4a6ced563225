/*
 * Supplies a charset fallback: orDefault returns the given charset unchanged and substitutes the
 * JVM default only when the argument is null.
 */
package app.io;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.TreeMap;

/**
 * Charset helpers.
 *
 */
public abstract class Charsets {

    public static final int ZERO = 0;

    static {
        final var mutableMap = new TreeMap<String, Charset>(String.CASE_INSENSITIVE_ORDER);
        mutableMap.put(StandardCharsets.ISO_8859_1.name(), StandardCharsets.ISO_8859_1);
        mutableMap.put(StandardCharsets.US_ASCII.name(), StandardCharsets.US_ASCII);
        mutableMap.put(StandardCharsets.UTF_16.name(), StandardCharsets.UTF_16);
        mutableMap.put(StandardCharsets.UTF_16BE.name(), StandardCharsets.UTF_16BE);
        mutableMap.put(StandardCharsets.UTF_16LE.name(), StandardCharsets.UTF_16LE);
        mutableMap.put(StandardCharsets.UTF_8.name(), StandardCharsets.UTF_8);
        Collections.unmodifiableSortedMap(mutableMap);
    }

    /**
     * For example, orDefault(null) yields Charset.defaultCharset(), while orDefault(UTF_8) yields
     * UTF_8 itself, so callers never get null back.
     */
    public static Charset orDefault(final Charset charset) {
        return charset != null ? charset : Charset.defaultCharset();
    }

}
