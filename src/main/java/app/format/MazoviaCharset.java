/*
 * Defines a Charset named mazovia. Its decoder and encoder both translate through the shared
 * CHAR_MAP of 18 Polish letters and handle one byte per character. Each conversion scans the whole
 * table for every character.
 */
package app.format;

import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;

public final class MazoviaCharset extends Charset {
    /* Pairs of { Unicode character, Mazovia byte } */
    public static final char[][] CHAR_MAP = {
        { '\u0104', '\u008F' }, /* Ą */
        { '\u0105', '\u0086' }, /* ą */
        { '\u0106', '\u0095' }, /* Ć */
        { '\u0107', '\u008D' }, /* ć */
        { '\u0118', '\u0090' }, /* Ę */
        { '\u0119', '\u0091' }, /* ę */
        { '\u0141', '\u009C' }, /* Ł */
        { '\u0142', '\u0092' }, /* ł */
        { '\u0143', '\u00A5' }, /* Ń */
        { '\u0144', '\u00A4' }, /* ń */
        { '\u00D3', '\u00A3' }, /* Ó */
        { '\u00F3', '\u00A2' }, /* ó */
        { '\u015A', '\u0098' }, /* Ś */
        { '\u015B', '\u009E' }, /* ś */
        { '\u0179', '\u00A0' }, /* Ź */
        { '\u017A', '\u00A6' }, /* ź */
        { '\u017B', '\u00A1' }, /* Ż */
        { '\u017C', '\u00A7' }  /* ż */
    };

    public static final String[] ALIASES = {
        "cp-896",
        "cp896",
        "cp620",
        "cp-620",
        "cp790",
        "cp-790"
    };

    /**
     * The canonical name is fixed. Charset throws IllegalCharsetNameException if any given alias
     * is not a legal name.
     */
    public MazoviaCharset(String[] aliases) {
        super("mazovia", aliases);
    }

    @Override
    public final boolean contains(Charset charset) {
        // Charset equality compares canonical names, so no other charset, not even ASCII, is
        // reported as contained.
        return charset.equals(this);
    }

    @Override
    public final CharsetDecoder newDecoder() {
        return new MazoviaDecoder(this);
    }

    @Override
    public final CharsetEncoder newEncoder() {
        return new MazoviaEncoder(this);
    }
}
