// Stand-in: HttpRequestRetry's per-request maxRetries setup (see PluginInterceptor).
package app.httpplugins;

import kotlin.coroutines.Continuation;

public final class MaxRetriesSetup extends PluginInterceptor {
    public final int maxRetries;

    public MaxRetriesSetup(int maxRetries) {
        this(maxRetries, null);
    }

    private MaxRetriesSetup(int maxRetries, Continuation completion) {
        super(3, completion);
        this.maxRetries = maxRetries;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new MaxRetriesSetup(maxRetries, completion);
    }
}
