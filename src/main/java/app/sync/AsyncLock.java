package app.sync;

import kotlinx.coroutines.sync.Mutex;

/** kotlinx.coroutines.sync.Mutex under another name (a saved-mutex field type). */
public interface AsyncLock extends Mutex {
}
