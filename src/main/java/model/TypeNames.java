package model;

/**
 * Readable names of Java types.
 */
public final class TypeNames {
    private TypeNames() {
    }

    /**
     * A primitive prints as its keyword, any other type as its class name.
     */
    public static String describe(JavaType type) {
        if (type instanceof PrimitiveJavaType) {
            return ((PrimitiveJavaType) type).kind.keyword;
        }
        return type.getClass().getSimpleName();
    }
}
