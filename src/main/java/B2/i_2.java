package B2;

import kotlin.Unit;

/** Shrinker-merged Function0 group under its shrunk name; kind 17 is the empty block `{}`. */
public final class i_2 implements y3.a_2 {
    public i_2(int kind) {
    }

    @Override
    public Object d() {
        return Unit.INSTANCE;
    }
}
