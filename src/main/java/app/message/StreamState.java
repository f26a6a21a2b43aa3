package app.message;

/** The stream state that ResumeContinuation keeps across a suspension of ResumeOwner.resume. */
public abstract class StreamState {
}
