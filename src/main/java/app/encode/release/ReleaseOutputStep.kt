/*
 * Collects the endpoint's output channel with an OutputReleaseAction starting at 0, never
 * returning normally.
 */
package app.encode.release

import endpoint.StreamEndpoint

class ReleaseOutputStep(private val owner: StreamEndpoint) {
    suspend operator fun invoke(): Nothing {
        owner.outputChannel.collect(OutputReleaseAction(owner, 0))
    }
}
