package capture

/**
 * The camera's streaming state for the video input: the type of a local that app/video's
 * suspend frames (Init/UpdateSessionContinuation) keep across a suspension.
 */
class CaptureState
