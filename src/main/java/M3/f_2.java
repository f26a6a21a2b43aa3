/*
 * This is the reverse of Z_2: implementers supply d, and the default collect forwards to it, so
 * the type can be collected as an ordinary Flow.
 */
package M3;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/** kotlinx.coroutines.flow.Flow under its shrunk name: d is collect. */
public interface f_2 extends Flow<Object> {
    Object d(FlowCollector collector, Continuation continuation);

    @Override
    default Object collect(FlowCollector collector, Continuation continuation) {
        return d(collector, continuation);
    }
}
