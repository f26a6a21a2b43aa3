package app.scheduling;

import kotlinx.coroutines.CoroutineDispatcher;

/** The dispatcher the file sinks (app.sink) block on for I/O, such as Dispatchers.IO. */
public abstract class IoScheduler extends CoroutineDispatcher {
}
