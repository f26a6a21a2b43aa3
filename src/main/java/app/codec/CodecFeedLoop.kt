/*
 * Pushes one raw frame into the codec, draining all ready output between queue attempts so the
 * codec can take more input. The loop gives up after ten failed attempts in a row, and the frame
 * is closed once the loop ends or throws.
 */
package app.codec

import android.media.MediaCodec
import android.util.Log
import app.media2.MutableRawFrame

internal suspend fun CodecSession.feedLoop(
    inputFrame: MutableRawFrame, frameInfo: FrameInfoHolder,
) {
    // Frames that arrive outside the STARTED state are only logged and dropped.
    if (state != CodecState.STARTED) {
        Log.w(
            TAG, "Receives input frame after codec is not running: $state.", null
        )
        return
    }
    try {
        var i = 0
        // i counts queue failures in a row and a success resets it. The loop ends once the buffer
        // is empty or after ten straight failures, for example ten times a full input buffer.
        while (inputFrame.rawBuffer.hasRemaining() && i < 10) {
            if (frameInfo.queueFrame(inputFrame)) {
                i = 0
            } else {
                /// Codec input buffer has been full, for this iteration, we will try to receive piled
                /// up buffers from codec.
                i++
            }
            var outputIndex: Int
            // A zero timeout means the drain never blocks. It ends as soon as the codec reports
            // INFO_TRY_AGAIN_LATER.
            do {
                outputIndex = codec.dequeueOutputBuffer(frameInfo.bufferInfo, /* timeoutUs */ 0L)
                outputIndex.let { index ->
                    when {
                        index >= 0 -> {
                            processOutput(codec, index, frameInfo.bufferInfo)
                        }

                        index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                            Log.i(TAG, "Format changed: " + codec.outputFormat, null)
                        }

                        else -> {
                            // Nothing to do for other info codes, e.g. MediaCodec.INFO_TRY_AGAIN_LATER
                        }
                    }
                }
            } while (outputIndex != MediaCodec.INFO_TRY_AGAIN_LATER)
        }
        // Any bytes still here mean the retry limit was hit, so they are discarded.
        if (inputFrame.rawBuffer.hasRemaining()) {
            Log.w(
                TAG, "Failed to queue input frame: skipping: " + inputFrame.rawBuffer.remaining()
                    .toString() + " bytes", null
            )
        }
    } catch (e: Throwable) {
        // Any throwable from queuing or draining goes to the session's error handling.
        handleError(e)
    } finally {
        inputFrame.close()
    }
}
