// Stand-in for androidx.concurrent's CallbackToFutureAdapter.Resolver (AAR, not served): starts the work that
// completes the future and returns a tag for it (or null).
package futures;

public interface FutureResolver {
    Object attachCompleter(FutureCompleter completer) throws Exception;
}
