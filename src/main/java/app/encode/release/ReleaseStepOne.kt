package app.encode.release

class ReleaseStepOne(private val owner: CameraSettings) {
    /**
     * Does nothing but suspend until owner.stopCapture returns.
     */
    suspend operator fun invoke() {
        owner.stopCapture()
    }
}
