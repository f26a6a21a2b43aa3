/*
 * Function used as a network callback handler. It writes the network it receives, or null, into
 * one supervisor field chosen by mode.
 */
package app.broadcast;

import android.net.Network;

public final class NetworkFieldSetter implements kotlin.jvm.functions.Function1 {
    public final NetworkSupervisor supervisor;
    public final int mode;

    public NetworkFieldSetter(final NetworkSupervisor supervisor, final int mode) {
        this.mode = mode;
        this.supervisor = supervisor;
    }

    @Override
    public final Object invoke(final Object network) {
        // Mode 0 sets wifiNetwork; any other value sets mobileNetwork.
        switch (this.mode) {
            case 0:
                this.supervisor.wifiNetwork = (Network)network;
                return kotlin.Unit.INSTANCE;
            default:
                this.supervisor.mobileNetwork = (Network)network;
                return kotlin.Unit.INSTANCE;
        }
    }
}
