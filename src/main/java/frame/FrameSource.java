/*
 * Lets a frame session drive a producer of frames: start it, stop it, then release it.
 */
package frame;

/** A source of frames that is started, stopped and released (app.video.FrameSession). */
public interface FrameSource {
    void start();

    void stop();

    void release();
}
