/*
 * Looks up the system camera service and casts it to CameraManager.
 */
package app.camera3

import android.content.Context
import android.hardware.camera2.CameraManager

fun Context.getAppCameraManager(): CameraManager = getSystemService(Context.CAMERA_SERVICE) as CameraManager
