/*
 * Contract combining Continuations with plus, invoking one with a CoroutineBlock, and deriving a
 * FooterLine2 or Continuation from an AmountLine.
 */
package app.coroutine;

import functions.CoroutineBlock;

public interface Continuation {
    Object invoke(Object obj, CoroutineBlock coroutineBlock);

    Continuation plus(Continuation continuation);

    FooterLine2 createRequest(AmountLine amountLine);

    Continuation withConfig(AmountLine amountLine);
}
