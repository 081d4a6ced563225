package app.model;

/**
 * Guards for states a command cannot be in.
 */
public final class Checks {

    private Checks() {
    }

    /** Always throws: the caller reached a case it does not handle. */
    public static void fail() {
        throw new IllegalStateException("unhandled case");
    }
}
