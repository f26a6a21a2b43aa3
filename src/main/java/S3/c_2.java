/*
 * Builds a MutexImpl that starts unlocked, so the first lock call succeeds without waiting.
 */
package S3;

import kotlinx.coroutines.sync.MutexImpl;

/** kotlinx.coroutines.sync.MutexImpl under its shrunk name: new c_2() is Mutex(false). */
public class c_2 extends MutexImpl implements a_2 {
    public c_2() {
        super(false);
    }
}
