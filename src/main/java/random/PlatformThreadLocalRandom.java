/*
 * Returns the calling thread's generator on every call, so each thread uses its own and no
 * instance is shared between threads.
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/** The random source on platforms with ThreadLocalRandom: the current thread's generator. */
public final class PlatformThreadLocalRandom extends JavaRandomBase {
    @Override
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
