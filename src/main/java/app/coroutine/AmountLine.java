package app.coroutine;

/**
 * The key an element of a Continuation is looked up by.
 */
public interface AmountLine {
}
