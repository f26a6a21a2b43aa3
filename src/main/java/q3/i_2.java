/*
 * A suspend-lambda base that routes each entry point to methods a subclass supplies: invokeSuspend
 * calls p, and the two final create overloads call m and l. By default m and l fall back to the
 * superclass create, so a subclass overrides them instead of create.
 */
package q3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/** kotlin.coroutines.jvm.internal.SuspendLambda under its shrunk name: p is invokeSuspend, m and l are create. */
public abstract class i_2 extends SuspendLambda {
    public i_2(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Object p(Object result);

    public Continuation m(Continuation completion) {
        // Calls super.create directly, because calling create here would loop back into m.
        return super.create(completion);
    }

    public Continuation l(Object value, Continuation completion) {
        return super.create(value, completion);
    }

    @Override
    public final Continuation create(Continuation completion) {
        return m(completion);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return l(value, completion);
    }

    @Override
    protected final Object invokeSuspend(Object result) {
        return p(result);
    }
}
