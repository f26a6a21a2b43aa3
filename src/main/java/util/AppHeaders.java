/*
 * Fixed HTTP headers, kept in one static map that is filled once when the class loads.
 */
package util;

import java.util.LinkedHashMap;
import java.util.Map;

/** The headers every RTMPT request carries (codec/config/CodecFunctionDispatcher kind 13). */
public final class AppHeaders {
    /**
     * A LinkedHashMap keeps insertion order, so iteration yields Content-Type before User-Agent.
     */
    public static final Map<String, String> DEFAULT_HEADERS = new LinkedHashMap<>();

    static {
        DEFAULT_HEADERS.put("Content-Type", "application/x-fcs");
        DEFAULT_HEADERS.put("User-Agent", "Shockwave Flash");
    }

    private AppHeaders() {
    }
}
