/*
 * Resume state for DelegatingHandler.decodeFrame, carrying a ByteBuffer, a Mutex and an
 * InputSession. On resumption it saves the result, sets label's sign bit and calls decodeFrame
 * with itself as the continuation.
 */
package app.video;

import java.nio.ByteBuffer;

import R.DelegatingHandler;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadBufferContinuation extends ContinuationImpl {
    public ByteBuffer L$0;
    public Mutex L$1;
    public InputSession L$2;

    public Object result;
    public int label;

    public final DelegatingHandler this$0;

    public ReadBufferContinuation(DelegatingHandler delegatingHandler, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = delegatingHandler;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the low bits, so label 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.decodeFrame(null, this);
    }
}
