/*
 * Groups a byte array, a count and an enabled flag in final fields that the constructor sets once.
 */
package app.loader;

public final class DataBlock {

    public final byte[] data;

    public final int count;

    public final boolean enabled;

    public DataBlock(byte[] data, int count, boolean enabled) {
        this.count = count;
        this.data = data;
        this.enabled = enabled;
    }

}
