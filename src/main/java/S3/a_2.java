package S3;

import kotlinx.coroutines.sync.Mutex;

/** kotlinx.coroutines.sync.Mutex under its shrunk name (the type of saved-mutex fields in suspend frames). */
public interface a_2 extends Mutex {
}
