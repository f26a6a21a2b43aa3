package app.amf;

import J3.C_2;
import J3.z;

import util.core.s_2;

import session.SuspendingContext;

/**
 * Two-argument block that starts an EpollWaitBlock in the owner's scope. It returns without
 * waiting for that block.
 */
public final class SuspendingLambda extends q3.i_2 implements y3.p_2 {
    public final SuspendingContext context;
    public final SuspendingOwner owner;

    public SuspendingLambda(SuspendingOwner suspendingOwner, SuspendingContext suspendingContext, o3.c_2 continuation) {
        super(2, continuation);
        this.owner = suspendingOwner;
        this.context = suspendingContext;
    }

    @Override
    public final Object g(Object coroutineScope, Object continuation) {
        // Each call builds a fresh instance bound to the given continuation, so this instance is
        // never run itself.
        SuspendingLambda suspendingLambdaCreate = (SuspendingLambda) l((z) coroutineScope, (o3.c_2) continuation);
        s_2 unit = s_2.a;
        suspendingLambdaCreate.p(unit);
        return unit;
    }

    @Override
    public final o3.c_2 l(Object obj, o3.c_2 continuation) {
        // Owner and context are carried over unchanged; only the continuation differs.
        return new SuspendingLambda(this.owner, this.context, continuation);
    }

    @Override
    public final Object p(Object obj) {
        p3.a_2 coroutineSingletons = p3.a_2.COROUTINE_SUSPENDED;
        R1.k.y(obj);
        this.owner.getClass();
        // Launches the block in the owner's scope with the owner's coroutine context
        C_2.w(this.owner, this.owner.coroutineContext, null, new EpollWaitBlock(this.owner, this.context, null), 2);
        // Returns unit at once because the started block runs on its own.
        return s_2.a;
    }
}
