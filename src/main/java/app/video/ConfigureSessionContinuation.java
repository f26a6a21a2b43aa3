/*
 * Resumption re-enters VideoInput.configure with this object as its continuation, after saving the
 * result and setting label's sign bit. The input config, callback and mutex fields sit on the
 * continuation object itself. That placement keeps them reachable between the calls that resume
 * it.
 */
package app.video;

import net.VideoInputConfig;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume state for VideoInput.configure; the input config, a callback and the mutex holder survive
 * suspension.
 */
public final class ConfigureSessionContinuation extends ContinuationImpl {
    public VideoInputConfig L$0;
    public Function0 L$1;
    public Mutex L$2;

    public Object result;
    public int label;

    public final VideoInput this$0;

    public ConfigureSessionContinuation(VideoInput videoInput, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = videoInput;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The low bits survive the OR, so label 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.configure(null, null, this);
    }
}
