package app.camera2


public class SessionStarter(
    private val session: CameraSessionController,
    private val controller: CameraController,
) {
    /**
     * Launch in its own coroutine, since this suspends until that coroutine is cancelled.
     */
    public suspend operator fun invoke() {
        // Collects until cancelled; this flow never completes.
        session.idleFlow.collect { idle -> controller.state.emit(!idle) }
    }
}
