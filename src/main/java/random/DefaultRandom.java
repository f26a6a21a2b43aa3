/*
 * Forwards nextInt2, nextLong2 and nextBoundedLong to sharedRandom, the source BaseRandom picks by
 * SDK level. nextByte and nextLongDefault throw instead of returning values.
 */
package random;

import java.io.Serializable;

public final class DefaultRandom extends BaseRandom implements Serializable {
    @Override
    public final int nextInt2() {
        return BaseRandom.sharedRandom.nextInt2();
    }

    @Override
    public final long nextLong2() {
        return BaseRandom.sharedRandom.nextLong2();
    }

    @Override
    public final long nextBoundedLong() {
        return BaseRandom.sharedRandom.nextBoundedLong();
    }

    @Override
    public final int nextByte() {
        throw null;
    }

    @Override
    public final long nextLongDefault() {
        throw null;
    }
}
