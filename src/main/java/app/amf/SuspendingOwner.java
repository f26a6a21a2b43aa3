/*
 * An abstract coroutine scope. The context given to the constructor is kept in a public final
 * field and returned as the scope's context, so coroutines launched in the scope inherit it.
 * Subclasses supply run and the handle steps. Each step takes the continuation that receives its
 * result and returns that result as Object.
 */
package app.amf;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import session.SuspendingContext;

/**
 * Owner of the app.amf suspend frames (Suspending*Continuation) and of SuspendingLambda: a
 * coroutine scope whose steps the frames re-enter. No class of this build extends it yet.
 */
public abstract class SuspendingOwner implements CoroutineScope {
    public final CoroutineContext coroutineContext;

    protected SuspendingOwner(CoroutineContext coroutineContext) {
        this.coroutineContext = coroutineContext;
    }

    @Override
    public CoroutineContext getCoroutineContext() {
        return coroutineContext;
    }

    /** The work SuspendingRunBlock runs for a context, in this scope. */
    public abstract Object run(SuspendingContext context, Continuation continuation);

    public abstract Object handleCall(Object value, Continuation continuation);

    public abstract Object handleIterator(Object value, Continuation continuation);

    public abstract Object handleLong(Object first, Object second, Continuation continuation);

    public abstract Object handleMap(Continuation continuation);

    public abstract Object handleNamed(Object first, Object second, Continuation continuation);

    public abstract Object handleRead(Object value, Continuation continuation);

    public abstract Object handleWrite(Continuation continuation);

    public abstract Object handleYield(Continuation continuation);

    /**
     * A static entry that only calls the instance handleWrite, for callers that hold the owner as
     * an argument.
     */
    public static Object handleWrite(SuspendingOwner owner, Continuation continuation) {
        return owner.handleWrite(continuation);
    }
}
