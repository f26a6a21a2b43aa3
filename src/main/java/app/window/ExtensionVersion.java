/*
 * Reads the vendor API level of the window extensions. It falls back to 0 when the extension
 * classes are missing or when a stub provider throws UnsupportedOperationException. Debug messages
 * are logged only when LogConfig.verificationMode is LOG.
 */
package app.window;

import android.util.Log;

import androidx.window.extensions.WindowExtensionsProvider;

import kotlin.jvm.internal.Reflection;

public abstract class ExtensionVersion {
    public static final String TAG = Reflection.getOrCreateKotlinClass(ExtensionVersion.class).getSimpleName();

    public static int getVendorApiLevel()
    {
        String tag = TAG;
        try {
            return WindowExtensionsProvider.getWindowExtensions().getVendorApiLevel();
        }
        catch (NoClassDefFoundError unused) {
            if (LogConfig.verificationMode == VerificationMode.LOG) {
                Log.d(tag, "Embedding extension version not found");
            }
            return 0;
        }
        catch (UnsupportedOperationException unused2) {
            if (LogConfig.verificationMode == VerificationMode.LOG) {
                Log.d(tag, "Stub Extension");
            }
            return 0;
        }
    }
}
