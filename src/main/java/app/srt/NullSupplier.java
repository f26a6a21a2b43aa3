/*
 * Single shared instance, created in the static initializer, whose d always returns null.
 */
package app.srt;

public final class NullSupplier implements y3.a_2 {
    public static final NullSupplier INSTANCE;

    static {
        INSTANCE = new NullSupplier();
    }

    @Override
    public final Object d() {
        return null;
    }
}
