/*
 * A final class whose constructor takes three int sizes: initial, maximum and reserve.
 */
package app.buffer;

/** Buffer sizes: the initial size, the largest size, and the reserve kept free (nothing reads them yet). */
public final class BufferConfig {
    public BufferConfig(int initialSize, int maxSize, int reserve) {
    }
}
