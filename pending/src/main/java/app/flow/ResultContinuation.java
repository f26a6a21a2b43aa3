package app.flow;

import app.coroutine.ContextElement;
import app.coroutine.ResumableContext;

import results.JobsKt;

import suspension.ContinuationImpl;

/**
 * Passes a resumed result straight through, throwing instead if it holds a failure.
 */
public final class ResultContinuation extends ContinuationImpl {
    @Override
    public final Object invokeSuspend(Object result) {
        JobsKt.throwOnFailure(result);
        return result;
    }

    public ResultContinuation(ResumableContext continuation, ContextElement context) {
        super(continuation, context);
    }
}
