package app.visio.textcount;

import com.microsoft.schemas.office.visio.x2012.main.impl.TextTypeImpl;

import java.util.function.Supplier;

/***
 * Supplier of one of the array sizes of a {@link TextTypeImpl}, chosen by kind:<br>
 * <ul>
 * <li>0: fld</li>
 * <li>1: cp</li>
 * <li>2: pp</li>
 * <li>any other: tp</li>
 * </ul>
 */
public final class TextCountSupplier implements Supplier {

    public final int kind;
    public final TextTypeImpl textType;

    public TextCountSupplier(TextTypeImpl textType, int kind) {
        this.kind = kind;
        this.textType = textType;
    }


    @Override
    public final Object get() {
        // Kinds 0, 1 and 2 pick fld, cp and pp. Every other value, negatives included, falls
        // through to tp. The size comes back boxed as an Integer.
        return kind == 0 ? textType.sizeOfFldArray() :
                kind == 1 ? textType.sizeOfCpArray() :
                        kind == 2 ? textType.sizeOfPpArray() :
                                textType.sizeOfTpArray();
    }
}
