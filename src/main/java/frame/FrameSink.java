/*
 * Lets a frame session give a consumer of frames back its resources with one call.
 */
package frame;

/** A taker of frames that is released when done (app.video.FrameSession). */
public interface FrameSink {
    void release();
}
