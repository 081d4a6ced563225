package functions;

/**
 * A block of work that a coroutine context folds over.
 */
public interface CoroutineBlock {
}
