/*
 * Suspend lambda of two arguments that returns its Boolean argument unchanged, boxed through
 * Boolean.valueOf. invoke copies the argument into a new instance through create and runs
 * invokeSuspend immediately. Because the body only returns the flag, the call completes without
 * suspending.
 */
package app.camera2;

import app.camera3.CameraIoUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class BooleanSuspendLambda extends SuspendLambda implements Function2<Object, Object, Object>
{
    public boolean flag;

    @Override
    public final Object invoke(Object p1, Object p2)
    {
        // Unboxing p1 throws NullPointerException for null and ClassCastException for a
        // non-Boolean.
        return ((BooleanSuspendLambda) this.create(((Boolean) p1).booleanValue(), (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion)
    {
        // Arity 2 covers the value and the completion. Each instance holds its own flag.
        BooleanSuspendLambda lambda = new BooleanSuspendLambda(2, completion);
        lambda.flag = (Boolean) value;
        return lambda;
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CameraIoUtils.throwIfFailure(result);
        return Boolean.valueOf(this.flag);
    }

    public BooleanSuspendLambda(int arity, Continuation completion)
    {
        super(arity, completion);
    }
}
