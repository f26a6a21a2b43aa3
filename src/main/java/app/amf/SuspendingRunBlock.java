/*
 * A two-argument suspend block that runs SuspendingOwner.run for one owner and context. g uses l
 * to make a fresh copy bound to the given completion, then starts it by passing Unit to p. p
 * rethrows a failed result, then returns whatever owner.run returns, passing itself as the
 * continuation.
 */
package app.amf;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import session.SuspendingContext;

/** The block SuspendingLambda launches in its owner's scope: the owner's run for the context. */
public final class SuspendingRunBlock extends q3.i_2 implements y3.p_2 {
    public final SuspendingOwner owner;
    public final SuspendingContext context;

    public SuspendingRunBlock(SuspendingOwner owner, SuspendingContext context, Continuation completion) {
        super(2, completion);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public Object g(Object scope, Object completion) {
        return ((SuspendingRunBlock) l(scope, (Continuation) completion)).p(kotlin.Unit.INSTANCE);
    }

    @Override
    public Continuation l(Object value, Continuation completion) {
        return new SuspendingRunBlock(owner, context, completion);
    }

    @Override
    public Object p(Object result) {
        ResultKt.throwOnFailure(result);
        return owner.run(context, this);
    }
}
