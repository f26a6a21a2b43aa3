package capture

/**
 * Whether the camera is streaming to the video input: the type of a local that app/video's
 * decompiled frames (Init/UpdateSessionContinuation) keep across a suspension.
 */
class CaptureState(val isStreaming: Boolean)
