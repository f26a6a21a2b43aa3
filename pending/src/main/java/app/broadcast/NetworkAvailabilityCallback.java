package app.broadcast;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
    public final y3.l_2 callback;
    public final NetworkSupervisor supervisor;

    public NetworkAvailabilityCallback(final y3.l_2 callback, final NetworkSupervisor supervisor) {
        super();
        this.callback = callback;
        this.supervisor = supervisor;
    }

    @Override
    public final void onAvailable(final Network network) {
        this.callback.k(network);
    }

    @Override
    public final void onLost(final Network network) {
        // The stored network is cleared on every loss. The process binding is dropped only when
        // the lost network is the bound one.
        this.callback.k(null);
        if (network.equals((Object)this.supervisor.boundNetwork)) {
            Log.i("NetworkSupervisor", "سقطت الشبكة المربوطة — فُكّ الربط");
            final NetworkSupervisor supervisor = this.supervisor;
            try {
                // Null removes the process-wide binding. Failures are ignored, and the bound
                // fields are cleared regardless.
                supervisor.connectivityManager.bindProcessToNetwork(null);
            } catch (Throwable e) {
                // unbinding is best effort
            }
            supervisor.boundNetworkType = null;
            supervisor.boundNetwork = null;
        }
    }
}
