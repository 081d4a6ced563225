package constants;

/**
 * A compile-time constant as an annotation argument holds it.
 */
public class ConstantValue {
    public final Object value;

    public ConstantValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
