/*
 * Immutable value event carrying one integer error code; equality, hash and toString all use only
 * that code, so two events with the same code are interchangeable as map keys.
 */
package events;

public final class FiservErrorEvent {

    public final int errorCode;

    public FiservErrorEvent(int errorCode) {

        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "FiservErrorEvent(errorCode=" + errorCode + ")";
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(errorCode);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FiservErrorEvent)) {
            return false;
        }
        return errorCode == ((FiservErrorEvent) o).errorCode;
    }
}
