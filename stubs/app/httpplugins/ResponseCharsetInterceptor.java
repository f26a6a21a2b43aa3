// Stand-in: HttpPlainText's response text decoding with its fallback charset (see PluginInterceptor).
package app.httpplugins;

import java.nio.charset.Charset;
import kotlin.coroutines.Continuation;

public final class ResponseCharsetInterceptor extends PluginInterceptor {
    public final Charset responseCharsetFallback;

    public ResponseCharsetInterceptor(Charset responseCharsetFallback, Continuation completion) {
        super(3, completion);
        this.responseCharsetFallback = responseCharsetFallback;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new ResponseCharsetInterceptor(responseCharsetFallback, completion);
    }
}
