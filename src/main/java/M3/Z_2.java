/*
 * Implementers supply collect, and d is a default method that forwards to it. Code that calls d
 * therefore works with any implementation of this interface.
 */
package M3;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

/** kotlinx.coroutines.flow.StateFlow under its shrunk name: d is collect. */
public interface Z_2 extends StateFlow<Object> {
    @Override
    Object collect(FlowCollector collector, Continuation continuation);

    default Object d(FlowCollector collector, Continuation continuation) {
        return collect(collector, continuation);
    }
}
