package session

import android.view.Surface

/**
 * The output surfaces of a video session: the type of the locals that app/video's decompiled
 * VideoInput frames (Init/Start/Release/UpdateSessionContinuation) keep across a suspension.
 */
class SessionInfo(val surfaces: List<Surface>)
