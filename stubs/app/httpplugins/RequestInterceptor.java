// Stand-in: a plugin's request interceptor (see PluginInterceptor).
package app.httpplugins;

import kotlin.coroutines.Continuation;

public final class RequestInterceptor extends PluginInterceptor {
    public final int arity;

    public RequestInterceptor(int arity, Continuation completion) {
        super(arity, completion);
        this.arity = arity;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new RequestInterceptor(arity, completion);
    }
}
