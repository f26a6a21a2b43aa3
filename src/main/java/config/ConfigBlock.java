package config;

/**
 * An input handed to a frame session: the argument of FrameSession.writeFrame,
 * FramePullPush.push and InputSession.writeFrame (app.input.InputSource). No member of it is read.
 */
public class ConfigBlock {
}
