// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Completer (AAR, not served): what a resolver completes
// the future through.
package futures;

public class FutureCompleter {
    public AdapterFuture future;
    public PendingFuture cancellationFuture;
    public Object tag;
}
