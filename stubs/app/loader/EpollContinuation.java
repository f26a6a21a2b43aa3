// Stand-in for androidx.profileinstaller's direct executor (AAR, not served): runs each task on the calling thread.
package app.loader;

import java.util.concurrent.Executor;

public class EpollContinuation implements Executor {
    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
