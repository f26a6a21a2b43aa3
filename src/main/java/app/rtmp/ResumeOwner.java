/*
 * One abstract suspend step in Continuation-passing form: it takes the resume value and returns a
 * result or the suspension marker.
 */
package app.rtmp;

import kotlin.coroutines.Continuation;

/**
 * Owner of ResumeContinuation: a suspend resume step of the RTMP session, re-entered with the
 * value it was resumed with. No class of this build extends it yet.
 */
public abstract class ResumeOwner {
    public abstract Object resume(Object value, Continuation continuation);
}
