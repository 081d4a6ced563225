/*
 * Base for exceptions that skip stack capture: fillInStackTrace returns null instead of recording
 * frames, and subclasses share one empty frame array.
 */
package app.errors;

/** Exception that does not record a stack trace. */
public abstract class StacklessException extends Exception {
    /**
     * True only when the surefire.test.class.path system property is set; it is read once, at
     * class load.
     */
    public static final boolean testClasspathPresent = System.getProperty("surefire.test.class.path") != null;


    @Override
    public final Throwable fillInStackTrace() {
        synchronized (this) {
        }
        return null;
    }

    public static final StackTraceElement[] EMPTY_STACK_TRACE = new StackTraceElement[0];
}
