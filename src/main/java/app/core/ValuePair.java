/*
 * Adds nothing to PairValue; it only passes both values to the constructor.
 */
package app.core;

import util.core.PairValue;

/** The tree's pair (util.core.PairValue) under the name the HTTP code uses. */
public final class ValuePair<F, S> extends PairValue<F, S> {
    public ValuePair(F first, S second) {
        super(first, second);
    }
}
