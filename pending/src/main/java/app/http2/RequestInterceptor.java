package app.http2;

import B2.f_2;

import q3.i_2;

/**
 * Called with the client and one request. It may throw the checked d3.c_2.
 */
public interface RequestInterceptor {
    void intercept(f_2 httpClient, i_2 request) throws d3.c_2;
}
