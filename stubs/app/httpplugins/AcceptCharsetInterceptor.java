// Stand-in: HttpPlainText's Accept-Charset and request-body charset (see PluginInterceptor).
package app.httpplugins;

import java.nio.charset.Charset;
import kotlin.coroutines.Continuation;

public final class AcceptCharsetInterceptor extends PluginInterceptor {
    public final String acceptCharset;
    public final Charset requestCharset;

    public AcceptCharsetInterceptor(String acceptCharset, Charset requestCharset, Continuation completion) {
        super(3, completion);
        this.acceptCharset = acceptCharset;
        this.requestCharset = requestCharset;
    }

    @Override
    protected PluginInterceptor copy(Continuation completion) {
        return new AcceptCharsetInterceptor(acceptCharset, requestCharset, completion);
    }
}
