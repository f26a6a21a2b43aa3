/*
 * Callback contract receiving a frame context, frame index, frame data and audio frame object.
 */
package app.callback;

import app.framedata.FrameData;

import app.frame.FrameContext;

public interface FrameHandler
{
    void handle(FrameContext context, int frameIndex, FrameData data, Object audioFrame);
}
