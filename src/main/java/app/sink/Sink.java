package app.sink;

import app.coroutine.ResumableContext;
import app.element.ControlledElement;
import app.element.StreamElement;
import kotlinx.coroutines.flow.StateFlow;
import app.packet.Packet;

public interface Sink extends StreamElement, ControlledElement {
    StateFlow getConfig();

    void configure(SinkConfiguration sinkConfiguration);

    /**
     * Writes one packet. The Object result and the continuation let the call return now or finish
     * later.
     */
    Object write(Packet packet, kotlin.coroutines.Continuation<? super Integer> continuation);
}
