package app.frame;

/** The context a frame is handled in (see FrameHandler). */
public class FrameContext {
}
