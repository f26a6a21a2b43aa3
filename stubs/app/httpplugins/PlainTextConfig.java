// Stand-in for ktor-client-core's HttpPlainText configuration: the charsets to accept, their qualities and the
// fallback for responses that name none.
package app.httpplugins;

import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import kotlin.text.Charsets;

public final class PlainTextConfig {
    public final LinkedHashSet<Charset> charsets = new LinkedHashSet<>();
    public final LinkedHashMap<Charset, Float> charsetQuality = new LinkedHashMap<>();
    public Charset responseCharsetFallback = Charsets.UTF_8;
}
