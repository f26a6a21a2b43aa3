package host

/** The activity hosting a plug-in. */
typealias HostActivity = android.app.Activity
