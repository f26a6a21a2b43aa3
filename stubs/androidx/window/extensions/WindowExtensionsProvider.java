// Stand-in for androidx.window.extensions' WindowExtensionsProvider (the device vendor's library, not served): the
// devices here have no window extensions, which the provider reports by throwing UnsupportedOperationException.
package androidx.window.extensions;

public final class WindowExtensionsProvider {
    private WindowExtensionsProvider() {
    }

    public static WindowExtensions getWindowExtensions() {
        throw new UnsupportedOperationException("Stub, replaced by the device's window extensions");
    }

    /** The vendor's window extensions. */
    public interface WindowExtensions {
        int getVendorApiLevel();
    }
}
