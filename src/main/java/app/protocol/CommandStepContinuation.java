/*
 * Resumption object for ChannelBridge.receive. Its constructor accepts any Kotlin Continuation as
 * the caller to resume.
 */
package app.protocol;

import bridge.ChannelBridge;

public final class CommandStepContinuation extends q3.c_2 {
    public Object result;
    public int label;
    public final ChannelBridge bridge;

    public CommandStepContinuation(ChannelBridge channelBridge, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.bridge = channelBridge;
    }

    /**
     * After saving the value and setting label's top bit, re-enters receive with a null first
     * argument and this object.
     */
    @Override
    public final Object p(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.bridge.receive(null, this);
    }
}
