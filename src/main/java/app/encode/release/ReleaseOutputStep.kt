package app.encode.release

class ReleaseOutputStep(private val owner: CameraSettings) {
    /**
     * The Nothing return type means this only ends by exception or cancellation.
     */
    suspend operator fun invoke(): Nothing {
        owner.outputChannel.collect(OutputReleaseAction(owner, 0))
    }
}
