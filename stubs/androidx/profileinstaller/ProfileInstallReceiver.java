// Stand-in for androidx.profileinstaller's ProfileInstallReceiver (AAR, not served): on the install broadcast it runs
// the profile install (app.loader.LoaderSupport) and answers with the install's result code.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.loader.EpollContinuation;
import app.loader.DiagnosticsCallback;
import app.loader.LoaderSupport;
import java.io.Serializable;

public class ProfileInstallReceiver extends BroadcastReceiver {
    public static final String ACTION_INSTALL_PROFILE = "androidx.profileinstaller.action.INSTALL_PROFILE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the install action is handled; androidx's receiver also acts on its skip-file,
        // save-profile and benchmark actions.
        if (intent == null || !ACTION_INSTALL_PROFILE.equals(intent.getAction())) {
            return;
        }
        LoaderSupport.load(context, new EpollContinuation(), new DiagnosticsCallback() {
            @Override
            public void onAssetCompressed() {
            }

            @Override
            public void onResult(int code, Serializable data) {
                setResultCode(code);
            }
        }, true);
    }
}
