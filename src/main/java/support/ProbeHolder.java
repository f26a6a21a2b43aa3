/*
 * Wraps one value fixed at construction; null is stored as it is.
 */
package support;

/** Holds the value a CameraValueSupplier kind reads. */
public final class ProbeHolder {
    public final Object value;

    public ProbeHolder(Object value) {
        this.value = value;
    }
}
