package app.flow;

import app.coroutine.ResumableContext;

import results.JobsKt;

import suspension.ContextualContinuation;

/**
 * Passes a resumed result straight through, throwing instead if it holds a failure.
 */
public final class IdentityContinuation extends ContextualContinuation {
    @Override
    public final Object invokeSuspend(Object result) {
        JobsKt.throwOnFailure(result);
        return result;
    }

    public IdentityContinuation(ResumableContext continuation) {
        super(continuation);
    }
}
