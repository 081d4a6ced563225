/*
 * JavaType holding one PrimitiveKind, used for JavaType's eight primitive constants.
 */
package model;

import app.markers.PrimitiveKind;

public final class PrimitiveJavaType extends JavaType {

    public final PrimitiveKind kind;

    public PrimitiveJavaType(PrimitiveKind kind) {
        this.kind = kind;
    }

}
