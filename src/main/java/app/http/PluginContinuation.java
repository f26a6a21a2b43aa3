package app.http;

import io.ktor.client.HttpClient;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PluginContinuation extends ContinuationImpl {
    public int flags;
    public final HttpClient owner;
    public Object result;

    public PluginContinuation(HttpClient owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    // Stores the result and marks the frame as resumed before re-entering execute()
    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Only the sign bit is set, as the resume marker. On resume execute receives null as its
        // first argument.
        this.flags |= Integer.MIN_VALUE;
        return this.owner.execute$ktor_client_core(null, this);
    }
}
