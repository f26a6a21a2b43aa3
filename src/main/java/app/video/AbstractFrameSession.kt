/*
 * A lifecycle contract: start, stop and release are plain calls, while reading and writing frames
 * suspend.
 */
package app.video

import app.input.InputSource

/** A frame session that is started and stopped, reads and writes its input, and is released (InputSession). */
interface AbstractFrameSession {
    fun onStart()

    fun onStop()

    suspend fun readFrame()

    suspend fun writeFrame(input: InputSource)

    fun release()
}
