// Stand-in for androidx.profileinstaller's ProfileInstaller (AAR, not served): the profile format versions by Android release, and the install,
// which looks for the app's baseline profile asset. The app ships none, and this stand-in writes no ART profile: it
// reports 6 (baseline profile not found) or 3 (unsupported ART version) to the callback.
package app.loader;

import android.content.Context;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class LoaderSupport {
    public static final byte[] keyApi24 = {'0', '0', '1', 0};
    public static final byte[] keyApi26 = {'0', '0', '5', 0};
    public static final byte[] keyApi27 = {'0', '0', '9', 0};
    public static final byte[] keyApi28 = {'0', '1', '0', 0};
    public static final byte[] keyApi31 = {'0', '1', '5', 0};
    public static final DiagnosticsCallback defaultHandler = new DiagnosticsCallback() {
        @Override
        public void onAssetCompressed() {
        }

        @Override
        public void onResult(int code, Serializable data) {
        }
    };

    private LoaderSupport() {
    }

    public static void load(Context context, Executor executor, DiagnosticsCallback callback, boolean force) {
        int result;
        try {
            context.getAssets().open("dexopt/baseline.prof").close();
            result = 3;
        } catch (IOException e) {
            result = 6;
        }
        int code = result;
        executor.execute(() -> callback.onResult(code, null));
    }
}
