/*
 * Suspend lambda of three arguments that returns the logical OR of two Boolean inputs. invoke
 * unboxes both values and copies them into a new instance bound to the given continuation. It then
 * runs invokeSuspend directly, which returns without suspending. For example true and false give
 * true, while false and false give false.
 */
package app.camera2;

import app.camera3.CameraIoUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class BooleanOrLambda extends SuspendLambda implements Function3<Object, Object, Object, Object>
{
    public boolean first;
    public boolean second;

    @Override
    public final Object invoke(Object p1, Object p2, Object p3)
    {
        // A null or non-Boolean argument fails here with NullPointerException or
        // ClassCastException before any instance is created.
        boolean firstValue = (Boolean) p1;
        boolean secondValue = (Boolean) p2;
        Continuation completion = (Continuation) p3;
        // Arity 3 covers the two Booleans and the continuation. A separate instance per call keeps
        // the two fields apart between calls.
        BooleanOrLambda lambda = new BooleanOrLambda(3, completion);
        lambda.first = firstValue;
        lambda.second = secondValue;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        CameraIoUtils.throwIfFailure(result);
        return Boolean.valueOf(this.first || this.second);
    }

    public BooleanOrLambda(int arity, Continuation completion)
    {
        super(arity, completion);
    }
}
