package app.sink;

import app.coroutine.ResumableContext;
import app.element.ControlledElement;
import app.element.StreamElement;
import app.flow.StateStream;
import app.packet.Packet;

public interface Sink extends StreamElement, ControlledElement {
    StateStream getConfig();

    void configure(SinkConfiguration sinkConfiguration);

    /**
     * Writes one packet. The Object result and the continuation let the call return now or finish
     * later.
     */
    Object write2(Packet packet, ResumableContext continuation);
}
