/*
 * Redeclares collect with raw FlowCollector and Continuation types, so Java implementers and
 * callers see an untyped signature.
 */
package M3;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.SharedFlow;

/** kotlinx.coroutines.flow.SharedFlow under its shrunk name (a type only). */
public interface G_2 extends SharedFlow<Object> {
    @Override
    Object collect(FlowCollector collector, Continuation continuation);
}
