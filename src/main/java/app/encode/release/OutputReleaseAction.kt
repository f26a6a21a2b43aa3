/*
 * A flow collector that turns an endpoint's closed signal into a stopStream call on its owner.
 */
package app.encode.release

import endpoint.StreamEndpoint
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the output's [StreamEndpoint.outputChannel] (whether its endpoint is open) for
 * ReleaseOutputStep; kind 0, the only one the app builds: once the endpoint has closed, the
 * output stops streaming.
 */
class OutputReleaseAction(private val owner: StreamEndpoint, private val kind: Int) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // A value of true, or any kind other than 0, does nothing.
        if (kind == 0 && !value) owner.stopStream()
    }
}
