package app.coroutine;

/**
 * One element of a Continuation, itself a Continuation holding only itself.
 */
public interface FooterLine2 extends Continuation {
	AmountLine getKey();
}
