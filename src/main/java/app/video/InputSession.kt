package app.video

import app.session.SessionConfig
import app.input.InputSource
import app.handler.InputHandler
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.media2.RawFrameFactory

/**
 * A frame session that holds the current video input source.
 *
 * @param config The configuration for this frame session.
 */
class InputSession(
    val config: SessionConfig
) : AbstractFrameSession {

    /**
     * Guards currentInput; readFrame and writeFrame both lock it, so clearing and setting the
     * input never interleave.
     */
    val mutex = Mutex()
    val buffer = RawFrameFactory()
    var currentInput: InputSource? = null

    /**
     * Declared after the other properties, so InputHandler gets this with mutex, buffer and
     * currentInput already initialized.
     */
    val handler = InputHandler(this)

    override fun onStart() {
        // Do nothing
    }

    override fun onStop() {
        // Do nothing
    }

    override suspend fun readFrame() {
        mutex.withLock {
            currentInput = null
        }
    }

    override suspend fun writeFrame(input: InputSource) {
        mutex.withLock {
            this.currentInput = input
        }
    }

    override fun release() {
        // Do nothing
    }
}
