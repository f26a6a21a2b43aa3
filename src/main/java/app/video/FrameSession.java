/*
 * Joins FrameSource and FrameSink with suspending readFrame and writeFrame calls that take an
 * explicit Continuation.
 */
package app.video;

import frame.FrameSource;

import frame.FrameSink;

import config.ConfigBlock;

import kotlin.coroutines.Continuation;

public interface FrameSession extends FrameSource, FrameSink {
    Object readFrame(Continuation continuation);

    Object writeFrame(ConfigBlock configBlock, Continuation continuation);
}
