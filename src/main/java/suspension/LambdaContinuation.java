/*
 * Passes arity and completion straight to SuspendLambda; subclasses supply invokeSuspend and
 * create as usual.
 */
package suspension;

import kotlin.coroutines.Continuation;

/** kotlin.coroutines.jvm.internal.SuspendLambda under another name. */
public abstract class LambdaContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda {
    public LambdaContinuation(int arity, Continuation completion) {
        super(arity, completion);
    }
}
