package app.callback;

/**
 * A target that TaskRunnable (kind 10) calls with the argument array it was given.
 */
public interface ArrayCallback {

    void dispatch(Object... args);
}
