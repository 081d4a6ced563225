/*
 * Creates an empty typed array of a requested length, with the element type picked by an integer
 * selector fixed at construction. apply is the raw IntFunction entry point, so callers get back
 * Object and must cast it to the array type their selector produces. If the selector and that cast
 * disagree, the failure shows up in the caller's cast, not here.
 */
package app.xlsx.adapter;

import java.math.BigInteger;
import java.util.function.IntFunction;

import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlString;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STTrueFalseBlank;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STXstring;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.STFormula;

public final class ArrayFactory implements IntFunction {

    /**
     * Set once in the constructor, so every apply call on this instance yields the same array
     * type; the constructor does not range-check it.
     */
    public final int selector;

    public ArrayFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object apply(int length) {
        // Several selectors map to one type, e.g. 0, 3, 5 and 22 all give String[]. A negative
        // length throws NegativeArraySizeException, and zero gives an empty array.
        switch(selector) {
            case 0: return new String[length];
            case 1: return new STXstring[length];
            case 2: return new STFormula[length];
            case 3: return new String[length];
            case 4: return new XmlString[length];
            case 5: return new String[length];
            case 6: return new STTrueFalseBlank.Enum[length];
            case 7: return new STTrueFalseBlank.Enum[length];
            case 8: return new XmlString[length];
            case 9: return new STTrueFalseBlank[length];
            case 10: return new STTrueFalseBlank.Enum[length];
            case 11: return new BigInteger[length];
            case 12: return new XmlNonNegativeInteger[length];
            case 13: return new XmlInteger[length];
            case 14: return new XmlString[length];
            case 15: return new STTrueFalseBlank[length];
            case 16: return new STTrueFalseBlank.Enum[length];
            case 17: return new BigInteger[length];
            case 18: return new STTrueFalseBlank[length];
            case 19: return new XmlInteger[length];
            case 20: return new BigInteger[length];
            case 21: return new STTrueFalseBlank[length];
            case 22: return new String[length];
            case 23: return new STTrueFalseBlank[length];
            case 24: return new XmlInteger[length];
            case 25: return new STTrueFalseBlank.Enum[length];
            case 26: return new XmlString[length];
            case 27: return new XmlNonNegativeInteger[length];
            case 28: return new STTrueFalseBlank.Enum[length];
            // Taken by 29 and by any value not listed above, including negatives, so an unexpected
            // selector quietly yields STTrueFalseBlank.Enum[] instead of failing.
            default: return new STTrueFalseBlank.Enum[length];
        }
    }
}
