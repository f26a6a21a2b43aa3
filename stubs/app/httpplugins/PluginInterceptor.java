// Stand-in for the suspend lambdas that ktor-client-core's plugins (DefaultTransformers, HttpCallValidator,
// HttpPlainText, HttpRequestRetry, HttpTimeout) register on their hooks, as the tree's copies of those plugins
// (app/http/PluginBlock) build them. The clients this app makes run ktor's own plugins; nothing installs these
// copies. Each keeps what it captured; run on a pipeline, it lets the subject pass on unchanged.
package app.httpplugins;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

public abstract class PluginInterceptor extends q3.i_2 implements Function3<Object, Object, Object, Object> {
    protected PluginInterceptor(int arity, Continuation completion) {
        super(arity, completion);
    }

    /** A fresh instance with the same captured values. */
    protected abstract PluginInterceptor copy(Continuation completion);

    @Override
    public Continuation l(Object value, Continuation completion) {
        return copy(completion);
    }

    @Override
    public Object invoke(Object context, Object subject, Object completion) {
        return ((PluginInterceptor) l(subject, (Continuation) completion)).p(Unit.INSTANCE);
    }

    @Override
    public Object p(Object result) {
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
