/*
 * Each thread gets its own new Random the first time it calls get.
 */
package random;

import java.util.Random;

/** One java.util.Random per thread. */
public final class RandomPerThread extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
