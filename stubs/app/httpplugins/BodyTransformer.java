// Stand-in: DefaultTransformers' response body transformer (see PluginInterceptor).
package app.httpplugins;

import io.ktor.client.HttpClient;
import kotlin.coroutines.Continuation;

public final class BodyTransformer extends PluginInterceptor {
    public final HttpClient client;

    public BodyTransformer(HttpClient client, Continuation completion) {
        super(3, completion);
        this.client = client;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new BodyTransformer(client, completion);
    }
}
