/*
 * One-argument Kotlin function type whose invoke passes its argument to k and returns the result.
 */
package y3;

import kotlin.jvm.functions.Function1;

/** kotlin.jvm.functions.Function1 under its shrunk name: k is invoke. */
public interface l_2 extends Function1<Object, Object> {
    Object k(Object p1);

    @Override
    default Object invoke(Object p1) {
        return k(p1);
    }
}
