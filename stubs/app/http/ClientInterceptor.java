// Stand-in: a plugin's send-pipeline interceptor (SaveBody's receive step; kind 3 the plugin's send hook) (see
// app.httpplugins.PluginInterceptor).
package app.http;

import app.http2.ClientEntry;
import app.httpplugins.PluginInterceptor;
import kotlin.coroutines.Continuation;

public final class ClientInterceptor extends PluginInterceptor {
    public final ClientEntry plugin;
    public final int kind;

    public ClientInterceptor(int arity, Continuation completion) {
        super(arity, completion);
        this.plugin = null;
        this.kind = 0;
    }

    public ClientInterceptor(ClientEntry plugin, Continuation completion, int kind) {
        super(3, completion);
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return plugin == null ? new ClientInterceptor(getArity(), completion) : new ClientInterceptor(plugin, completion, kind);
    }
}
