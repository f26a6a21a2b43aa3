/*
 * Reports whether the app holds the media-read permission behind an integer group code, answering
 * 1 when granted and 0 otherwise.
 */
package permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

/** An outstanding permission request: the statuses gathered so far and who gets them. */
class PermissionRequest(val context: Context) {
    fun interface Reply {
        fun deliver(statuses: Map<Int, Int>)
    }

    class Callback(val replyTo: Reply)

    val resultMap: MutableMap<Int, Int>? = null
    var pendingCount = 0
    val callback: Callback? = null

    /** The current status of permission group 9 (images) or 32 (videos). */
    fun checkPermissionStatus(permission: Int): Int {
        // Any code other than 9 checks the video permission, not only 32.
        val name = if (permission == 9) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_MEDIA_VIDEO
        return if (context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) 1 else 0
    }
}
