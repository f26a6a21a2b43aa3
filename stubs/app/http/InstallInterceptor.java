// Stand-in: DefaultTransformers' request (kind 1) and response (kind 2) transformers (see
// app.httpplugins.PluginInterceptor).
package app.http;

import app.httpplugins.PluginInterceptor;
import kotlin.coroutines.Continuation;

public final class InstallInterceptor extends PluginInterceptor {
    public final int arity;
    public final int kind;

    public InstallInterceptor(int arity, Continuation completion, int kind) {
        super(arity, completion);
        this.arity = arity;
        this.kind = kind;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new InstallInterceptor(arity, completion, kind);
    }
}
