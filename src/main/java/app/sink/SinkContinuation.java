package app.sink;

import app.suspension.ContinuationFrame;
import app.sync.AsyncLock;

/**
 * State of one OutputStreamSink.start call, kept here between suspension and resumption.
 */
public final class SinkContinuation extends ContinuationFrame {
    public int flags;
    public OutputStreamSink sinkHolder;
    public final OutputStreamSink sink;
    public AsyncLock stateCollector;
    public Object result;

    public SinkContinuation(OutputStreamSink sink, ContinuationFrame object) {
        super(object);
        this.sink = sink;
    }

    // Stores the result and marks the frame as resumed before re-entering start()
    @Override
    public final Object invokeSuspend(Object object) {
        result = object;
        // Only the sign bit is set, as the resume marker; the other flag bits are kept.
        this.flags |= Integer.MIN_VALUE;
        return OutputStreamSink.start(this.sink, this);
    }
}
