package camera;

import kotlin.jvm.internal.Intrinsics;

public final class CameraSourceFactory {
    public final String cameraId;

    /**
     * A null cameraId throws before the field is set.
     */
    public CameraSourceFactory(String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        this.cameraId = cameraId;
    }

    @Override
    public final String toString() {
        return "CameraSourceFactory(cameraId=" + this.cameraId + ")";
    }
}
