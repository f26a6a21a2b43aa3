package app.buffer;

/** Buffer sizes: the initial size, the largest size, and the reserve kept free. */
public final class BufferConfig {
    public final int initialSize;
    public final int maxSize;
    public final int reserve;

    public BufferConfig(int initialSize, int maxSize, int reserve) {
        this.initialSize = initialSize;
        this.maxSize = maxSize;
        this.reserve = reserve;
    }
}
