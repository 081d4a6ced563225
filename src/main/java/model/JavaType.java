package model;

import app.markers.PrimitiveKind;

/**
 * JavaType을 기반으로 한 모든 Java type의 base 클래스입니다.
 *
 * This is the base class of all Java types based on JavaType.
 */
public abstract class JavaType {

    /**
     * One shared instance per primitive kind. No equals override exists here, so identity
     * comparison works only against these instances.
     */
    public static final PrimitiveJavaType BOOLEAN = new PrimitiveJavaType(PrimitiveKind.BOOLEAN);
    public static final PrimitiveJavaType CHAR = new PrimitiveJavaType(PrimitiveKind.CHAR);
    public static final PrimitiveJavaType BYTE = new PrimitiveJavaType(PrimitiveKind.BYTE);
    public static final PrimitiveJavaType SHORT = new PrimitiveJavaType(PrimitiveKind.SHORT);
    public static final PrimitiveJavaType INT = new PrimitiveJavaType(PrimitiveKind.INT);
    public static final PrimitiveJavaType FLOAT = new PrimitiveJavaType(PrimitiveKind.FLOAT);
    public static final PrimitiveJavaType LONG = new PrimitiveJavaType(PrimitiveKind.LONG);
    public static final PrimitiveJavaType DOUBLE = new PrimitiveJavaType(PrimitiveKind.DOUBLE);

    /**
     * Final, so every subtype prints through TypeNames.describe.
     */
    @Override
    public final String toString() {
        return TypeNames.describe(this);
    }
}
