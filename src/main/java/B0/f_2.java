/*
 * Forwards to packet.HashCombiner.combineInt with the arguments in the same order; the private
 * constructor keeps the class from being instantiated.
 */
package B0;

/** Outlined hash step under its shrunk name (data-class hashCode chains): e(v, acc, mult) = (acc + hash(v)) * mult. */
public final class f_2 {
    private f_2() {
    }

    public static int e(int value, int acc, int mult) {
        return packet.HashCombiner.combineInt(value, acc, mult);
    }
}
