/*
 * Abstract suspend steps of a ProtocolClient in Continuation-passing form. connect, output and
 * close each take the caller's Continuation and return a result or the suspension marker.
 */
package app.protocol;

import kotlin.coroutines.Continuation;

/**
 * Owner of the ProtocolClient frames of app.protocol (ConnectStep, StartStep, FlushStep, ListStep,
 * OutputStep, ClosingStep): a ProtocolClient with its connect, output and close steps. No class of
 * this build extends it yet.
 */
public abstract class ProtocolSteps implements ProtocolClient {
    public abstract Object connect(Continuation continuation);

    public abstract Object output(Continuation continuation);

    public abstract Object close(Continuation continuation);
}
