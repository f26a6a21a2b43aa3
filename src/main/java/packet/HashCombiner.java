/*
 * Static steps for building a hash one field at a time: each adds the value's standard hash to the
 * running result, then multiplies the sum by the factor. Int overflow wraps.
 */
package packet;

/**
 * Hash steps of the data-class hashCode methods (MutableFrame, MutableRawFrame, StreamConfig, CipherSuite): the previous hash
 * times a factor plus the field's hash.
 */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combineInt(int value, int previous, int factor) {
        return (previous + Integer.hashCode(value)) * factor;
    }

    public static int combineLong(long value, int previous, int factor) {
        return (previous + Long.hashCode(value)) * factor;
    }

    /**
     * Takes the boolean last, unlike the other two. For example, previous 5, factor 31 and true
     * give (5 + 1231) * 31 = 38316.
     */
    public static int combineBoolean(int previous, int factor, boolean value) {
        return (previous + Boolean.hashCode(value)) * factor;
    }
}
