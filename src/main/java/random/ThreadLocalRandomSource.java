/*
 * Supplies whatever Random its RandomPerThread holder returns from get, looked up again on each
 * call.
 */
package random;

import java.util.Random;

import z3.i_2;

public final class ThreadLocalRandomSource extends JavaRandomBase {
    public final RandomPerThread randomHolder = new RandomPerThread();

    @Override
    public final Random getRandom() {
        Object obj = this.randomHolder.get();
        i_2.d(obj, "get(...)");
        return (Random) obj;
    }
}
