package app.http2;

import io.ktor.client.HttpClient;

import q3.i_2;

/**
 * Called with the client and one request.
 */
public interface RequestInterceptor {
    void intercept(HttpClient httpClient, i_2 request);
}
