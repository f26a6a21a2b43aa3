// Stand-in: HttpCallValidator's default response check (expectSuccess) (see PluginInterceptor).
package app.httpplugins;

import kotlin.coroutines.Continuation;

public final class ResponseCheck extends PluginInterceptor {
    public final int arity;

    public ResponseCheck(int arity, Continuation completion) {
        super(arity, completion);
        this.arity = arity;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new ResponseCheck(arity, completion);
    }
}
