/*
 * Runs a one-argument suspend block at most once, with this object as the block's continuation.
 * The label field moves from 0 to 1 to 2 across resumptions, and its completion is NoCallback.
 */
package app.flow;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.internal.TypeIntrinsics;

import suspension.NoCallback;

import results.JobsKt;

import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl;

public final class SuspendOnceContinuation extends RestrictedContinuationImpl {
    public int label;
    public final SuspendLambda block;

    public SuspendOnceContinuation(Function1 block) {
        super(NoCallback.INSTANCE);
        this.block = (SuspendLambda) block;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Trace: the first call sees 0, sets 1 and runs the block. A resume then sees 1, sets 2
        // and returns the result or rethrows its failure. Any further call throws.
        int label = this.label;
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
        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 1);
        // The block receives this object as its continuation, so its own resumption comes back
        // into invokeSuspend with label 1.
        return ((Function1) block).invoke(this);
    }
}
