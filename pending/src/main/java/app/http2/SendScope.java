package app.http2;

import G2.s0_2;

import J3.z;

import app.coroutine.h_2;

import z3.i_2;

/**
 * Scope for sending requests. b() always returns the coroutine context given to the constructor;
 * both arguments must be non-null.
 */
public final class SendScope implements z {
    public final h_2 coroutineContext;
    public final s0_2 sender;

    public SendScope(s0_2 httpSendSender, h_2 coroutineContext) {
        i_2.e(httpSendSender, "httpSendSender");
        i_2.e(coroutineContext, "coroutineContext");
        this.sender = httpSendSender;
        this.coroutineContext = coroutineContext;
    }

    @Override
    public final h_2 b() {
        return this.coroutineContext;
    }
}
