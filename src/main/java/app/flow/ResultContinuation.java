/*
 * A continuation bound to a caller-supplied coroutine context. Resuming it rethrows a failed
 * result and otherwise passes the resumed value straight back.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }

    /**
     * The context is given explicitly rather than taken from the wrapped continuation.
     */
    public ResultContinuation(Continuation continuation, CoroutineContext context) {
        super(continuation, context);
    }
}
