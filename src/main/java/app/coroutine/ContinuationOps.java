/*
 * Exposes a Continuation context and accepts a result through resumeWith.
 */
package app.coroutine;

public interface ContinuationOps {
    Continuation getContext();

    void resumeWith(Object obj);
}
