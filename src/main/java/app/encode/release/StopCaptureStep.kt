package app.encode.release

import endpoint.StreamEndpoint

/**
 * Invoking it stops capture on the owning StreamEndpoint and returns afterwards.
 */
class StopCaptureStep(private val owner: StreamEndpoint) {
    /**
     * Does nothing but suspend until owner.stopCapture returns.
     */
    suspend operator fun invoke() {
        owner.stopCapture()
    }
}
