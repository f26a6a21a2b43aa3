// Stand-in for androidx.concurrent's CallbackToFutureAdapter.SafeFuture (AAR, not served): the future handed out,
// backed by `delegate`.
package futures;

import app.future.PendingResult;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class AdapterFuture implements PendingResult {
    public final PendingFuture delegate = new PendingFuture();

    public AdapterFuture(FutureCompleter completer) {
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return delegate.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return delegate.isCancelled();
    }

    @Override
    public boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return delegate.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return delegate.get(timeout, unit);
    }
}
