/*
 * Two-argument suspending block bound to one owner and one SuspendingContext. Calling g builds a
 * copy through l on the caller's continuation and runs p on that copy with Unit. p hands a new
 * SuspendingRunBlock for the same owner and context to C_2.w, along with the owner's
 * coroutineContext, then returns Unit.
 */
package app.amf;

import J3.C_2;
import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import session.SuspendingContext;

/**
 * Two-argument block that starts a SuspendingRunBlock in the owner's scope. It returns without
 * waiting for that block.
 */
public final class SuspendingLambda extends q3.i_2 implements y3.p_2 {
    /**
     * l copies both fields into every new instance, so each copy launches with the same owner and
     * context.
     */
    public final SuspendingContext context;
    public final SuspendingOwner owner;

    public SuspendingLambda(SuspendingOwner suspendingOwner, SuspendingContext suspendingContext, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = suspendingOwner;
        this.context = suspendingContext;
    }

    @Override
    public final Object g(Object coroutineScope, Object continuation) {
        // p runs on the fresh instance that l returns, not on this object.
        SuspendingLambda suspendingLambdaCreate = (SuspendingLambda) l((CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        suspendingLambdaCreate.p(unit);
        return unit;
    }

    @Override
    public final kotlin.coroutines.Continuation l(Object obj, kotlin.coroutines.Continuation continuation) {
        return new SuspendingLambda(this.owner, this.context, continuation);
    }

    @Override
    public final Object p(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown here, before anything is launched.
        kotlin.ResultKt.throwOnFailure(obj);
        this.owner.getClass();
        // Launches the block in the owner's scope with the owner's coroutine context
        C_2.w(this.owner, this.owner.coroutineContext, null, new SuspendingRunBlock(this.owner, this.context, null), 2);
        return Unit.INSTANCE;
    }
}
