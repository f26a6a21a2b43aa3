/*
 * Adapts a java.util.Random from subclasses, asking getRandom afresh for every int or long draw.
 */
package random;

import java.util.Random;

public abstract class JavaRandomBase extends BaseRandom {
    @Override
    public final int nextInt2() {
        return getRandom().nextInt();
    }

    public abstract Random getRandom();

    @Override
    public final long nextLong2() {
        return getRandom().nextLong();
    }

    public JavaRandomBase() {
        super(0);
    }
}
