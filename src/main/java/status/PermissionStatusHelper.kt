/*
 * Maps Android grant results to the UI's status codes and reduces a set of statuses to one.
 * statusFor yields only 1 or 0. mergeStatuses returns the first of 4, 2, 0, 3, 1 found in the set,
 * so {1, 3} gives 3, and it returns 0 when none match.
 */
package status

import android.content.Context
import android.content.pm.PackageManager

/** Permission statuses as the UI reads them: 0 denied, 1 granted, 2 restricted, 3 limited, 4 permanently denied. */
object PermissionStatusHelper {
    fun statusFor(context: Context, permission: String, grantResult: Int): Int =
        if (grantResult == PackageManager.PERMISSION_GRANTED) 1 else 0

    /** The most restrictive of [statuses]. */
    fun mergeStatuses(statuses: Set<Int?>): Int = listOf(4, 2, 0, 3, 1).firstOrNull { it in statuses } ?: 0
}
