// Stand-in: HttpCallValidator's response validation on send (kind 0) and the call hook (kind 1) (see PluginInterceptor).
package app.httpplugins;

import kotlin.coroutines.Continuation;

public final class SendValidator extends PluginInterceptor {
    public final Object captured;
    public final int kind;

    public SendValidator(Object captured, Continuation completion, int kind) {
        super(3, completion);
        this.captured = captured;
        this.kind = kind;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new SendValidator(captured, completion, kind);
    }
}
