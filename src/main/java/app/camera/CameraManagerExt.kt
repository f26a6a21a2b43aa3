/*
 * Two CameraManager extensions: every camera id in cameraIdList order, and the subset whose
 * LENS_FACING is back, both queried afresh on each call.
 */
package app.camera

import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

fun CameraManager.getAllCameraIds(): List<String> = cameraIdList.toList()

fun CameraManager.getBackFacingCameraIds(): List<String> = getAllCameraIds().filter {
    getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK
}
