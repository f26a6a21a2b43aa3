/*
 * Reports the device's current transport and can move the whole process onto Wi-Fi or mobile data.
 * trySwitchTransport binds the process to the other transport's stored Network and records a label
 * override, which networkType then returns. requestNetwork asks the system for an internet-capable
 * network of a given transport.
 */
package app.broadcast

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import app.http.DefaultValueFactory

class NetworkSupervisor(context: Context) {

    val connectivityManager =
        context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Set by a successful trySwitchTransport; while it is non-null, networkType returns it instead
     * of asking the system.
     */
    @Volatile
    var transportOverride: String? = null

    @Volatile
    var appCallback: DefaultValueFactory? = null

    /**
     * trySwitchTransport reads this and mobileNetwork as switch targets, and a null entry means
     * that transport cannot be switched to.
     */
    @JvmField @Volatile
    var wifiNetwork: Network? = null

    @JvmField @Volatile
    var mobileNetwork: Network? = null

    @Volatile
    var boundNetwork: Network? = null

    var listener: NetworkAvailabilityCallback? = null

    /**
     * Wi-Fi is tested before cellular, so a network with both transports reports Wi-Fi; missing
     * capabilities or any other transport gives No network.
     */
    val networkType: String
        get() = transportOverride ?: run {
            val caps = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            when {
                caps == null -> "No network"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "Wi-Fi"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile data"
                else -> "No network"
            }
        }

    fun requestNetwork(transport: Int, onAvailable: (Network?) -> Unit): NetworkAvailabilityCallback {
        val request = NetworkRequest.Builder()
            .addTransportType(transport)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        val callback = NetworkAvailabilityCallback(onAvailable, this)
        // A failed request is only logged, and the callback is still returned even though
        // registering it threw.
        runCatching { connectivityManager.requestNetwork(request, callback) }
            .onFailure { Log.w("NetworkSupervisor", "تعذّر طلب الشبكة (transport=$transport)", it) }
        return callback
    }

    /**
     * Flips between the two labels, so after a switch to Mobile data the override makes the next
     * call target Wi-Fi; from No network it prefers mobile, then Wi-Fi. It returns null when the
     * target Network is unknown, or when binding returns false or throws.
     */
    fun trySwitchTransport(): String? {
        val currentLabel = networkType
        val target: Pair<String, Network?> = when {
            currentLabel == "Wi-Fi" -> "Mobile data" to mobileNetwork
            currentLabel == "Mobile data" -> "Wi-Fi" to wifiNetwork
            mobileNetwork != null -> "Mobile data" to mobileNetwork
            wifiNetwork != null -> "Wi-Fi" to wifiNetwork
            else -> return null
        }
        val (label, network) = target
        if (network == null) return null
        return runCatching {
            if (!connectivityManager.bindProcessToNetwork(network)) return null
            // The override and bound network change only once the process is bound to the network.
            transportOverride = label
            boundNetwork = network
            Log.i("NetworkSupervisor", "تحوّل من $currentLabel إلى $label")
            label
        }.getOrElse {
            Log.w("NetworkSupervisor", "فشل التحويل إلى $label", it)
            null
        }
    }
}
