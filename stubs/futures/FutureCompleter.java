// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (AAR, not served): what a resolver completes
// the future through.
package futures;

public class FutureCompleter {
    public AdapterFuture future;
    public PendingFuture cancellationFuture;
    public Object tag;

    /** Completes the future with value; false when it was already done. */
    public boolean set(Object value) {
        return future.delegate.complete(value);
    }

    public boolean setException(Throwable error) {
        return future.delegate.setException(error);
    }
}
