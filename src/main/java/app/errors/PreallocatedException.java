/*
 * Single shared exception instance, given an empty stack trace once when the class loads.
 */
package app.errors;

public final class PreallocatedException extends StacklessException {
    public static final PreallocatedException INSTANCE = new PreallocatedException();

    static {
        INSTANCE.setStackTrace(StacklessException.EMPTY_STACK_TRACE);
    }
}
