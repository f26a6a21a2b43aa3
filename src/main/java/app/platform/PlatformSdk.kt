/*
 * version is read once when the object initialises and is never null.
 */
package app.platform

import android.os.Build

/** The Android SDK level the app runs on. */
object PlatformSdk {
    @JvmField
    val version: Int? = Build.VERSION.SDK_INT
}
