/*
 * A restricted continuation that adds no behaviour: resuming it rethrows a failed result and
 * otherwise returns the resumed value unchanged.
 */
package app.flow;

import kotlin.coroutines.Continuation;

import kotlin.ResultKt;

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class IdentityContinuation extends RestrictedContinuationImpl {
    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result is rethrown here, so only a success value reaches the return.
        ResultKt.throwOnFailure(result);
        return result;
    }

    public IdentityContinuation(Continuation continuation) {
        super(continuation);
    }
}
