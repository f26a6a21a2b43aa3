package camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Range;

import org.robolectric.shadows.ShadowCameraCharacteristics;

/** The device stand-in of the tests and the example: a back camera "0" and a front camera "1", camera permission granted. */
public final class TestCameras {
    private TestCameras() {
    }

    @SuppressWarnings("unchecked")
    public static void register(Application app) {
        CameraManager manager = app.getSystemService(CameraManager.class);
        int[] facings = {CameraCharacteristics.LENS_FACING_BACK, CameraCharacteristics.LENS_FACING_FRONT};
        for (int id = 0; id < facings.length; id++) {
            CameraCharacteristics ch = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = shadowOf(ch);
            shadow.set(CameraCharacteristics.LENS_FACING, facings[id]);
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
                    new Range[] {new Range<>(15, 30), new Range<>(30, 30)});
            shadow.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[] {0, 1, 3});
            shadow.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {0, 1});
            shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
            shadow.set(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, new int[] {0, 1});
            shadow.set(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE, 10f);
            shadow.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
            shadow.set(CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE, new Range<>(1f, 8f));
            shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
            shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
            shadow.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 1);
            shadowOf(manager).addCamera(String.valueOf(id), ch);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }
}
