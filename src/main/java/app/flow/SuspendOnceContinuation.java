package app.flow;

import functions.Function1;

import intrinsics.SuspendLambda;
import intrinsics.TypeChecks;

import suspension.NoCallback;

import results.JobsKt;

import suspension.ContextualContinuation;

/**
 * Runs the block once with itself as continuation. Label 0 means not started, 1 means the block is
 * running and 2 means completed.
 */
public final class SuspendOnceContinuation extends ContextualContinuation {
    public int label;
    public final SuspendLambda block;

    public SuspendOnceContinuation(Function1 block) {
        super(NoCallback.INSTANCE);
        this.block = (SuspendLambda) block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int label = this.label;
        // A resume in state 1 delivers the block's result. Any later resume throws.
        if (label != 0) {
            if (label != 1) {
                throw new IllegalStateException("This coroutine had already completed");
            }
            this.label = 2;
            JobsKt.throwOnFailure(result);
            return result;
        }
        this.label = 1;
        JobsKt.throwOnFailure(result);
        SuspendLambda block = this.block;
        TypeChecks.checkType(1, block);
        return ((Function1) block).invoke(this);
    }
}
