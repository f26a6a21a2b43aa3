/*
 * Subclasses supply raw ints and longs, and this class derives evenly spread bounded values from
 * them by rejection sampling.
 */
package random;

public abstract class BaseRandom {
    public static final JavaRandomBase sharedRandom;

    static {
        Integer num = app.platform.PlatformSdk.version;
        // PlatformThreadLocalRandom is used when the SDK level is null or at least 34, and the thread-local source is used
        // otherwise.
        sharedRandom = (num == null || num.intValue() >= 34) ? new PlatformThreadLocalRandom() : new ThreadLocalRandomSource();
    }

    public BaseRandom() {
    }

    public abstract int nextInt2();

    public abstract long nextLong2();

    /**
     * Shifting right by one gives a value from 0 up to Integer.MAX_VALUE. Draws whose block of 255
     * would overflow are retried, so each remainder is equally likely. The result spans -128 to
     * 126; for example, 510 gives -128.
     */
    public int nextByte() {
        int nextInt2;
        int remainder;
        do {
            nextInt2 = nextInt2() >>> 1;
            remainder = nextInt2 % 255;
        } while ((nextInt2 - remainder) + 254 < 0);
        return remainder - 128;
    }

    public long nextLongDefault() {
        return nextBoundedLong();
    }

    /**
     * Same scheme with 1000, returning 0 to 999.
     */
    public long nextBoundedLong() {
        long nextLong2;
        long remainder;
        do {
            nextLong2 = nextLong2() >>> 1;
            remainder = nextLong2 % 1000;
        } while ((nextLong2 - remainder) + 999 < 0);
        return remainder;
    }

    public BaseRandom(int i) {
    }
}
