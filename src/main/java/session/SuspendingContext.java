package session;

/** What app.amf.SuspendingLambda hands the block it launches in its owner's scope. No class of this build extends it yet. */
public abstract class SuspendingContext {
}
