/*
 * Adds no behaviour: it only redeclares collect with raw parameter types for Java implementers.
 */
package M3;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

/** kotlinx.coroutines.flow.StateFlow under its shrunk name (a type only). */
public interface X_2 extends StateFlow<Object> {
    @Override
    Object collect(FlowCollector collector, Continuation continuation);
}
