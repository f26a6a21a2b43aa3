/*
 * A single-method interface, so a lambda can serve as a step in AudioInput's chain.
 */
package app.audio

import app.media2.MutableRawFrame

/** A step of the microphone chain (level meter, ...): returns the frame to pass on. */
fun interface AudioProcessor {
    fun process(frame: MutableRawFrame): MutableRawFrame
}
