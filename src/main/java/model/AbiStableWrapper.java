/*
 * PrinterSettings implementation that keeps one AbiDescriptor; toString prints the simple class
 * name, a colon and the descriptor's own text.
 */
package model;

import app.fiscal.api.PrinterSettings;

import abi.AbiDescriptor;
import java.util.Objects;

public final class AbiStableWrapper implements PrinterSettings {
    public final AbiDescriptor type;

    @Override
    public final String toString() {
        return AbiStableWrapper.class.getSimpleName() + ": " + this.type;
    }

    public AbiStableWrapper(AbiDescriptor type, int abiStability) {
        Objects.requireNonNull(abiStability, "abiStability");
        this.type = type;
    }
}
