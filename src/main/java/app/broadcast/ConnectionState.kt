/*
 * Six broadcast states, each carrying the lowercase word sent across; the name and the label
 * match.
 */
package app.broadcast

/** The broadcast state sent to the Dart side as the status map's "status" label. */
enum class ConnectionState(val label: String) {
    IDLE("idle"),
    READY("ready"),
    CONNECTING("connecting"),
    LIVE("live"),
    RECONNECTING("reconnecting"),
    ERROR("error"),
}
