/*
 * Network callback that passes each change on to a function: the network on onAvailable, and null
 * on onLost. When the lost network is the one the supervisor has bound, it also undoes that
 * binding and clears the supervisor's transport override and bound network.
 */
package app.broadcast;

import android.net.ConnectivityManager;
import android.net.Network;
import android.util.Log;

public final class NetworkAvailabilityCallback extends ConnectivityManager.NetworkCallback {
    public final kotlin.jvm.functions.Function1 callback;
    public final NetworkSupervisor supervisor;

    public NetworkAvailabilityCallback(final kotlin.jvm.functions.Function1 callback, final NetworkSupervisor supervisor) {
        super();
        this.callback = callback;
        this.supervisor = supervisor;
    }

    @Override
    public final void onAvailable(final Network network) {
        this.callback.invoke(network);
    }

    @Override
    public final void onLost(final Network network) {
        this.callback.invoke(null);
        if (network.equals(this.supervisor.getBoundNetwork())) {
            Log.i("NetworkSupervisor", "سقطت الشبكة المربوطة — فُكّ الربط");
            try {
                supervisor.getConnectivityManager().bindProcessToNetwork(null);
            } catch (Throwable e) {
                // unbinding is best effort
            }
            // These fields are cleared even if unbinding threw, because the catch swallows every
            // Throwable.
            supervisor.setTransportOverride(null);
            supervisor.setBoundNetwork(null);
        }
    }
}
