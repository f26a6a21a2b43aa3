/*
 * A named base over the coroutine runtime's ContinuationImpl that only passes the completion up;
 * subclasses still implement invokeSuspend.
 */
package suspension;

import kotlin.coroutines.Continuation;

/** kotlin.coroutines.jvm.internal.ContinuationImpl under another name. */
public abstract class ContinuationImpl extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ContinuationImpl(Continuation completion) {
        super(completion);
    }
}
