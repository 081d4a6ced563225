/*
 * Turns codes into zero-based switch indexes, compares ints and starts StringBuilders, all through
 * static methods that hold no state. Every int alias ends in ordinal(int) and every enum alias in
 * ordinal(Enum), so a change to either overload changes every alias that delegates to it.
 */
package mapping;

/**
 * Enum codes as switch indexes, code comparisons, and StringBuilder starts for the printout
 * builders. A code stands for an enum constant as its ordinal + 1, with 0 for none (as the
 * EnumCodec and StringHelpers parsers give them), so its switch index is code - 1.
 */
public final class DeviceTypeMapper {

    /**
     * No instances: every member is static.
     */
    private DeviceTypeMapper() {
    }

    // Code to switch index: the ordinal of the constant the code stands for; an enum constant its
    // ordinal, and none -1.
    // -----------------------------------------------------------------------------------------------------------------
    public static int ordinal(int code) {
        // Code 3 gives index 2, and code 0 (none) gives -1, which matches no case label of zero or
        // more and so falls to default; Integer.MIN_VALUE wraps to Integer.MAX_VALUE.
        return code - 1;
    }

    public static int ordinal(Enum<?> value) {
        // A null constant gives -1, the same index as code 0, so both reach the same branch; the
        // second constant gives 1, the same as code 2.
        return value == null ? -1 : value.ordinal();
    }

    /**
     * The overload is chosen by argument type: an int is always read as a code, so passing an
     * ordinal instead shifts the result down by one.
     */
    public static int ordinalOf(int code) {
        return ordinal(code);
    }

    public static int ordinalOf(Enum<?> value) {
        return ordinal(value);
    }

    public static int mapType(int code) {
        return ordinal(code);
    }

    public static int mapType(Enum<?> value) {
        return ordinal(value);
    }

    public static int typeOf(int code) {
        return ordinal(code);
    }

    public static int typeOf(Enum<?> value) {
        return ordinal(value);
    }

    public static int mapCode(int code) {
        return ordinal(code);
    }

    public static int mapCode(Enum<?> value) {
        return ordinal(value);
    }

    public static int resolveTypeCode(int code) {
        return ordinal(code);
    }

    public static int resolveTypeCode(Enum<?> value) {
        return ordinal(value);
    }

    public static int toTypeCode(int code) {
        return ordinal(code);
    }

    public static int toTypeCode(Enum<?> value) {
        return ordinal(value);
    }

    public static int toPaymentCode(int code) {
        return ordinal(code);
    }

    public static int toPaymentCode(Enum<?> value) {
        return ordinal(value);
    }

    public static int mapMode(int code) {
        return ordinal(code);
    }

    public static int map(int code) {
        return ordinal(code);
    }

    public static int map(Enum<?> value) {
        return ordinal(value);
    }

    public static int mapFiscalMode(int code) {
        return ordinal(code);
    }

    public static int rank(int code) {
        return ordinal(code);
    }

    public static int hash(int code) {
        return ordinal(code);
    }

    public static int hash(Enum<?> value) {
        return ordinal(value);
    }

    public static int hashOf(int code) {
        return ordinal(code);
    }

    public static int hashOf(Enum<?> value) {
        return ordinal(value);
    }

    // Comparisons
    // -----------------------------------------------------------------------------------------------------------------
    public static boolean matches(int a, int b) {
        // Plain equality with no conversion, so code 2 and index 1 compare unequal although both
        // stand for the same constant.
        return a == b;
    }

    public static boolean matchesType(int a, int b) {
        return a == b;
    }

    public static boolean isSame(int a, int b) {
        return a == b;
    }

    public static boolean isSameType(int a, int b) {
        return a == b;
    }

    public static boolean isMode(int a, int b) {
        return a == b;
    }

    /** True when every bit of flag is set in value. */
    public static boolean hasFlag(int flag, int value) {
        // With flag 0b0110, value 0b0111 gives true and value 0b0100 gives false; a flag of 0 is
        // always true.
        return (value & flag) == flag;
    }

    // Builders
    // -----------------------------------------------------------------------------------------------------------------
    public static StringBuilder newBuilder(Object... parts) {
        // Each part goes in through append(Object), so a null part adds "null" and no parts give
        // an empty builder.
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb;
    }

    public static StringBuilder builderOf(Object... parts) {
        return newBuilder(parts);
    }

    public static StringBuilder toBuilder(Object... parts) {
        return newBuilder(parts);
    }

    public static StringBuilder beginBuilder(Object... parts) {
        return newBuilder(parts);
    }

    public static StringBuilder startBuilder(Object... parts) {
        return newBuilder(parts);
    }

    public static StringBuilder newStringBuilder(Object... parts) {
        return newBuilder(parts);
    }

    /**
     * Returns a new builder holding text and then clause; a builder passed as text is copied by
     * its string form and left unchanged.
     */
    public static StringBuilder appendClause(Object text, Object clause) {
        return newBuilder(text, clause);
    }
}
