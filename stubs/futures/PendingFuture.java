// Stand-in for androidx.concurrent's ResolvableFuture (AAR, not served): a future completed from outside, with
// listeners run on a given executor once it is done.
package futures;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public class PendingFuture extends CompletableFuture<Object> {
    public void addListener(Runnable listener, Executor executor) {
        whenCompleteAsync((value, error) -> listener.run(), executor);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
