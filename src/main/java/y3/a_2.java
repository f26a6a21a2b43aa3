/*
 * Zero-argument Kotlin function type whose invoke calls d and returns its result.
 */
package y3;

import kotlin.jvm.functions.Function0;

/** kotlin.jvm.functions.Function0 under its shrunk name: d is invoke. */
public interface a_2 extends Function0<Object> {
    Object d();

    @Override
    default Object invoke() {
        return d();
    }
}
