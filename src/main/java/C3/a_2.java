package C3;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.JavaRandomBase;

/** The random source on platforms with ThreadLocalRandom: the current thread's generator. */
public final class a_2 extends JavaRandomBase {
    @Override
    public Random getRandom() {
        return ThreadLocalRandom.current();
    }
}
