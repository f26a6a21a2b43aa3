// Stand-in: HttpCallValidator's exception handlers for request (kind 0) and response (kind 1) errors (see PluginInterceptor).
package app.httpplugins;

import java.util.List;
import kotlin.coroutines.Continuation;

public final class ErrorHandler extends PluginInterceptor {
    public final List handlers;
    public final int kind;

    public ErrorHandler(List handlers, Continuation completion, int kind) {
        super(3, completion);
        this.handlers = handlers;
        this.kind = kind;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new ErrorHandler(handlers, completion, kind);
    }
}
