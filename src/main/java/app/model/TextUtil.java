/*
 * Holds static text helpers that all end in StringBuilder.append, so each part is written through
 * its toString and a null part becomes the text "null". The label helpers and the builder helpers
 * write into a builder the caller passes, and they return that builder's whole content, not only
 * the newly added text. The many same-shaped methods each forward unchanged to one core method per
 * group. That core method is appendResource, joinToBuilder, appendAndBuild, the four-argument
 * appendAll or parseCardholderAuthorization.
 */
package app.model;

import android.content.Context;

import com.galmelor.poslib.printer.PrintCommand;

import app.enums.PrintJobType;
import app.kitchen.print.SeparatorLine;

import java.util.List;

/**
 * String building for printouts: a resource label with its separator and value, and plain
 * concatenation into a StringBuilder. Also parses the enum names stored with taxes, roles and card
 * transactions into their codes.
 */
public final class TextUtil {

    /**
     * There are only static members, so no instance is ever made.
     */
    private TextUtil() {
    }

    // Resource label, separator and an optional value: "Phone: 123".
    // -----------------------------------------------------------------------------------------------------------------
    public static String appendResource(Context context, int resId, StringBuilder sb, String separator, Object... values) {
        // The label is added after any text already in sb, and sb keeps the change. Reusing one
        // builder for two calls therefore accumulates both labels.
        sb.append(context.getString(resId)).append(separator);
        // Values are joined with no separator between them. For example, the label "Total",
        // separator " = " and values 12 and " EUR" give "Total = 12 EUR".
        for (Object value : values) {
            sb.append(value);
        }
        // This is the full content of sb, including text the caller put there before the call.
        return sb.toString();
    }

    public static String appendLabel(Context context, int resId, StringBuilder sb, String separator, Object... values) {
        // This one and the wrappers below only forward. Those without a value pass an empty array,
        // so only the label and its trailing text are added.
        return appendResource(context, resId, sb, separator, values);
    }

    public static String buildLabel(Context context, int resId, StringBuilder sb, String separator) {
        return appendResource(context, resId, sb, separator);
    }

    public static String getStringWithSuffix(Context context, int resId, StringBuilder sb, String suffix) {
        // suffix goes in the separator slot, so it is appended directly after the label.
        return appendResource(context, resId, sb, suffix);
    }

    public static String appendResourceString(Context context, int resId, StringBuilder sb, String separator) {
        return appendResource(context, resId, sb, separator);
    }

    public static String appendResourceLine(Context context, int resId, StringBuilder sb, String lineEnd) {
        return appendResource(context, resId, sb, lineEnd);
    }

    public static String appendString(Context context, int resId, StringBuilder sb, String separator) {
        return appendResource(context, resId, sb, separator);
    }

    public static String formatResource(Context context, int resId, StringBuilder sb, String format) {
        // format is appended as literal text after the label; it is not applied as a pattern.
        return appendResource(context, resId, sb, format);
    }

    public static String joinResource(Context context, int resId, StringBuilder sb, String separator, Object value) {
        // A single value arrives as a one-element array. A null value is appended as "null", not
        // skipped.
        return appendResource(context, resId, sb, separator, value);
    }

    public static String labelBuilder(Context context, int resId, StringBuilder sb, String separator, Object value) {
        return appendResource(context, resId, sb, separator, value);
    }

    public static String joinResourceText(Context context, int resId, StringBuilder sb, String separator, Object value) {
        return appendResource(context, resId, sb, separator, value);
    }

    public static String labelWithValue(Context context, int resId, StringBuilder sb, String separator, Object value) {
        return appendResource(context, resId, sb, separator, value);
    }

    public static String labelText(Context context, int resId, StringBuilder sb, String separator, Object value) {
        return appendResource(context, resId, sb, separator, value);
    }

    public static String joinResourceBuilder(Context context, int resId, StringBuilder sb, String separator, Object value) {
        return appendResource(context, resId, sb, separator, value);
    }

    // Concatenation
    // -----------------------------------------------------------------------------------------------------------------
    public static StringBuilder joinToBuilder(Object... parts) {
        // Each call starts a fresh builder, so no text is shared between callers.
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // Parts are joined with no separators; an empty parts array gives an empty builder.
            sb.append(part);
        }
        return sb;
    }

    public static String concat(Object... parts) {
        return joinToBuilder(parts).toString();
    }

    public static String concat3(Object a, Object b, Object c) {
        // concat3, concat4, join4 and the two below give the same result as concat on the same
        // parts.
        return concat(a, b, c);
    }

    public static String concat4(Object a, Object b, Object c, Object d) {
        return concat(a, b, c, d);
    }

    public static String join(Object a, Object separator, Object b) {
        // separator is just the middle part. "a", "-", "b" gives "a-b".
        return concat(a, separator, b);
    }

    public static String join4(Object a, Object b, Object c, Object d) {
        return concat(a, b, c, d);
    }

    public static String joinStrings(Object... parts) {
        // The array is passed on as it is, so its parts are not wrapped in a second array.
        return concat(parts);
    }

    public static String buildMessage(Object... parts) {
        return concat(parts);
    }

    /** Appends the parts to sb and gives the whole text. */
    public static String appendAndBuild(StringBuilder sb, Object... parts) {
        // Unlike joinToBuilder, this adds to the caller's builder. For example, sb holding "Sum: "
        // with parts 5 and "%" returns "Sum: 5%".
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static String appendBothAndBuild(StringBuilder sb, Object... parts) {
        // The wrappers down to the varargs appendAll only forward and share this behaviour.
        return appendAndBuild(sb, parts);
    }

    public static String appendAndGet(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String appendValue(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String appendInt(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String appendText(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String appendNumber(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String appendWithSuffix(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String appendTo(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String joinSegments(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String joinInto(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String joinWith(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String joinLine(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String joinParts(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String appendParts(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String buildWith(StringBuilder sb, Object... parts) {
        return appendAndBuild(sb, parts);
    }

    public static String appendAll(StringBuilder sb, Object... parts) {
        // This varargs form takes the builder first and returns text. The overload below takes the
        // builder last and returns nothing, so the argument order picks the behaviour.
        return appendAndBuild(sb, parts);
    }

    /** Appends a, b and c to sb, in that order. */
    public static void appendAll(Object a, Object b, Object c, StringBuilder sb) {
        // Exactly three parts are added and nothing is returned; the caller reads sb afterwards.
        sb.append(a).append(b).append(c);
    }

    public static void appendJoined(Object a, Object b, Object c, StringBuilder sb) {
        // appendJoined and the three-part appendParts forward here. The varargs appendParts
        // forwards to appendAndBuild instead.
        appendAll(a, b, c, sb);
    }

    public static void appendParts(Object a, Object b, Object c, StringBuilder sb) {
        appendAll(a, b, c, sb);
    }

    // Printout lines
    // -----------------------------------------------------------------------------------------------------------------
    /** Adds a dashed separator line at the given code offsets. */
    public static void addSeparator(Receipt2 printer, String offsets, PrintJobType type, List<PrintCommand> lines) {
        // The separator is appended at the end of lines, so lines must accept additions.
        lines.add(new SeparatorLine(0, printer, offsets, type));
    }

    // Stored enum names
    // -----------------------------------------------------------------------------------------------------------------
    private static final String[] CARDHOLDER_AUTHORIZATIONS = {"PIN", "SIGNATURE", "NO_SIGNATURE", "PASSWORD"};

    /**
     * The code of a card transaction's cardholder authorization, as EnumCodec gives codes: 1 PIN,
     * 2 signature, 3 no signature required, 4 password. An unknown name throws.
     */
    public static int parseCardholderAuthorization(String name) {
        // Codes come from position in the array, so reordering or inserting names changes the
        // codes of all later entries.
        for (int i = 0; i < CARDHOLDER_AUTHORIZATIONS.length; i++) {
            if (CARDHOLDER_AUTHORIZATIONS[i].equals(name)) {
                // The match is exact and case-sensitive, so "pin" is not found. Index 1,
                // "SIGNATURE", gives 2.
                return i + 1;
            }
        }
        // A null name matches nothing and ends here as well, with "null" in the message.
        throw new IllegalArgumentException("No cardholder authorization " + name);
    }

    public static int parseAuthorization(String name) {
        // This and the next two methods return the same codes as parseCardholderAuthorization.
        return parseCardholderAuthorization(name);
    }

    public static int toAuthorizationType(String name) {
        return parseCardholderAuthorization(name);
    }

    public static int parseCode(String name) {
        return parseCardholderAuthorization(name);
    }

    /**
     * The message of e after the text already in sb, e.g. for "exception encoding base64 string: ".
     */
    public static String describe(Throwable e, StringBuilder sb) {
        // sb keeps the added message. A Throwable with no message adds "null".
        return sb.append(e.getMessage()).toString();
    }
}
