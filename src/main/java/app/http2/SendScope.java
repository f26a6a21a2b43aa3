/*
 * Bundles a Ktor Sender with a coroutine context. Code that receives a SendScope can send
 * requests, and any coroutines it launches inherit the stored context through getCoroutineContext.
 */
package app.http2;

import io.ktor.client.plugins.Sender;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.CoroutineContext;

import z3.i_2;

public final class SendScope implements CoroutineScope {
    public final CoroutineContext coroutineContext;
    public final Sender sender;

    public SendScope(Sender httpSendSender, CoroutineContext coroutineContext) {
        i_2.e(httpSendSender, "httpSendSender");
        i_2.e(coroutineContext, "coroutineContext");
        this.sender = httpSendSender;
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.coroutineContext;
    }
}
