package app.session;

import app.continuation.ContinuationImpl;

import app.coroutine.ResumableContext;

import app.frame.FrameSource;

import app.util.PlatformUtilsKt;

/**
 * Resume state for runPipeline. It keeps a MediaSession and a FrameSource between steps.
 */
public final class SessionRecoverContinuation extends ContinuationImpl {
    public MediaSession L$0;
    public FrameSource L$1;
    public Object result;
    public int label;

    public SessionRecoverContinuation(ResumableContext resumableContext) {
        super(resumableContext);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit flags a resumed call
        this.label |= Integer.MIN_VALUE;
        // Re-enters runPipeline with this object carrying the flagged label.
        return PlatformUtilsKt.runPipeline(null, null, null, this);
    }
}
