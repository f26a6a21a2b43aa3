/*
 * Volume level kept volatile so a write is visible across threads; close resets it to 0.
 */
package app.broadcast;

public final class VolumeHandle implements AutoCloseable {
    public volatile float volume;
    public VolumeHandle() {
    }

    @Override
    public final void close() {
        this.volume = 0.0f;
    }
}
