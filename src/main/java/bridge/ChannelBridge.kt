/*
 * Every value handed to emit goes through receive to downstream unchanged and in order; mode is
 * stored but not read here.
 */
package bridge

import kotlinx.coroutines.flow.FlowCollector

/**
 * The collector that app.protocol.SchemeResolverFactory hands its source: each value is received,
 * then emitted downstream. [mode] is the variant the factory picked (6 or 7).
 */
class ChannelBridge(private val downstream: FlowCollector<Any?>, @JvmField val mode: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) = receive(value)

    suspend fun receive(value: Any?) {
        downstream.emit(value)
    }
}
