/*
 * Holds a Ktor client with its plugin configuration. It collects interceptors in insertion order,
 * each paired with the request it was added for. The key is null-checked along with the other
 * arguments.
 */
package app.http2;

import io.ktor.client.HttpClient;
import io.ktor.util.AttributeKey;

import java.util.ArrayList;

public final class ClientEntry {
    public final HttpClient client;
    public final ArrayList interceptors;
    public final EmptyBlock onClose;

    public final Object pluginConfig;

    public ClientEntry(AttributeKey requestKey, HttpClient httpClient, Object pluginConfig) {
        z3.i_2.e(requestKey, "key");
        z3.i_2.e(httpClient, "client");
        z3.i_2.e(pluginConfig, "pluginConfig");
        this.client = httpClient;
        this.pluginConfig = pluginConfig;
        this.interceptors = new ArrayList();
        this.onClose = new EmptyBlock();
    }

    /**
     * Duplicates are kept; each call appends a new entry.
     */
    public final void addInterceptor(RequestInterceptor requestInterceptor, q3.i_2 request) {
        this.interceptors.add(new InterceptorEntry(requestInterceptor, request));
    }
}
