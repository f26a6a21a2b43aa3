/*
 * d() returns Unit and does nothing else, so invoking it has no effect.
 */
package app.http2;

import kotlin.Unit;

/** The empty block `{}`: a plugin's close action until one is set. */
public final class EmptyBlock implements y3.a_2 {
    @Override
    public Object d() {
        return Unit.INSTANCE;
    }
}
