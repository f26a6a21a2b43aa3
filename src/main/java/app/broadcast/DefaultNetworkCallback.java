/*
 * Network callback whose onAvailable logs the event and then runs the supervisor's current app
 * callback. When getAppCallback returns null, the event is only logged.
 */
package app.broadcast;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

import app.http.DefaultValueFactory;

public final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkSupervisor supervisor;

    public DefaultNetworkCallback(final NetworkSupervisor supervisor) {
        super();
        this.supervisor = supervisor;
    }

    @Override
    public void onAvailable(final Network network) {
        Log.i("NetworkSupervisor", "تغيّرت الشبكة الافتراضية");
        // The callback is read fresh on each event, so one set on the supervisor after this object
        // was registered is still used.
        final DefaultValueFactory lastCallback = supervisor.getAppCallback();
        if (lastCallback != null) {
            lastCallback.invoke();
        }
    }
}
