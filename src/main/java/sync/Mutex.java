package sync;

/** kotlinx.coroutines.sync.Mutex under another name (a saved-mutex field type). */
public interface Mutex extends kotlinx.coroutines.sync.Mutex {
}
