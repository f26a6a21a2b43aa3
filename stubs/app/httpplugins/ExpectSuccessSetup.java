// Stand-in: HttpCallValidator's per-request expectSuccess setup (see PluginInterceptor).
package app.httpplugins;

import kotlin.coroutines.Continuation;

public final class ExpectSuccessSetup extends PluginInterceptor {
    public final boolean expectSuccess;

    public ExpectSuccessSetup(boolean expectSuccess, Continuation completion) {
        super(3, completion);
        this.expectSuccess = expectSuccess;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new ExpectSuccessSetup(expectSuccess, completion);
    }
}
