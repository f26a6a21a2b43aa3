// Stand-in for androidx.profileinstaller's DiagnosticsCallback (AAR, not served): told of a compressed profile asset and of the install result.
package app.loader;

import java.io.Serializable;

public interface DiagnosticsCallback {
    void onAssetCompressed();

    void onResult(int code, Serializable data);
}
