/*
 * Single-method contract for a step that encodes into a SymbolContext.
 */
package datamatrix;

import symbol.SymbolContext;

public interface EncodingStep {
    void encodeInto(SymbolContext symbolContext);
}
