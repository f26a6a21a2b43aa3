/*
 * One encoded frame goes in and an ordered list of FLV tag bodies comes out.
 */
package app.frames

import app.media2.MutableFrame
import media.flv.data.FlvData

/** Turns an encoded frame into FLV tag bodies, led by its sequence header when asked. */
interface FramePacketizer {
    fun buildFrames(frame: MutableFrame, withSequenceHeader: Boolean): ArrayList<out FlvData>
}
