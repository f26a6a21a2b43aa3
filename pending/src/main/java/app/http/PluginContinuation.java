package app.http;

import app.suspension.ContinuationFrame;

public final class PluginContinuation extends ContinuationFrame {
    public int flags;
    public final ClientCore owner;
    public Object result;

    public PluginContinuation(ClientCore owner, ContinuationFrame completion) {
        this.owner = owner;
        super(completion);
    }

    // Stores the result and marks the frame as resumed before re-entering execute()
    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Only the sign bit is set, as the resume marker. On resume execute receives null as its
        // first argument.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
