package suspension;

import kotlin.coroutines.Continuation;

/** kotlin.coroutines.jvm.internal.RestrictedContinuationImpl under another name. */
public abstract class ContextualContinuation extends kotlin.coroutines.jvm.internal.RestrictedContinuationImpl {
    public ContextualContinuation(Continuation completion) {
        super(completion);
    }
}
