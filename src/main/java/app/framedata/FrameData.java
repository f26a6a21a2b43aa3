package app.framedata;

/** The data of one frame handed to a FrameHandler. */
public class FrameData {
}
