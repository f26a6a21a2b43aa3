package app.message;

/** The stream state that ResumeContinuation keeps across a suspension of EpollContinuation.resume. */
public abstract class StreamState {
}
