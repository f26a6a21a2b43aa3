/*
 * Pairs one interceptor with the request it was registered for, as stored by ClientEntry.
 */
package app.http2;

import q3.i_2;

public final class InterceptorEntry {
    public final RequestInterceptor interceptor;
    public final i_2 request;

    public InterceptorEntry(RequestInterceptor requestInterceptor, i_2 request) {
        this.interceptor = requestInterceptor;
        this.request = request;
    }
}
