// Stand-in: a plugin's response interceptor (see PluginInterceptor).
package app.httpplugins;

import kotlin.coroutines.Continuation;

public final class ResponseInterceptor extends PluginInterceptor {
    public final int arity;

    public ResponseInterceptor(int arity, Continuation completion) {
        super(arity, completion);
        this.arity = arity;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new ResponseInterceptor(arity, completion);
    }
}
