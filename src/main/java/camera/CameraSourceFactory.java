/*
 * Creates CameraSource instances for one camera id and recognizes sources that belong to that id.
 */
package camera;

import android.content.Context;

import app.camera2.StreamContext;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CameraSourceFactory {
    public final String cameraId;

    public CameraSourceFactory(String cameraId) {
        Intrinsics.checkNotNullParameter(cameraId, "cameraId");
        this.cameraId = cameraId;
    }

    /** A new source of this camera, its requests sent on a camera thread. */
    public final CameraSource create(Context context, CoroutineDispatcher dispatcher) {
        // VideoExecutorProvider kind 1 gives a single-thread pool, so the new source's executor
        // runs tasks one at a time, in order.
        Executor executor = (Executor) new VideoExecutorProvider(new StreamContext(), 1).invoke();
        return new CameraSource(context, this.cameraId, dispatcher, executor);
    }

    public final boolean isSourceEquals(Object source) {
        // Any non-CameraSource, null included, compares false.
        return source instanceof CameraSource && ((CameraSource) source).getCameraId().equals(this.cameraId);
    }

    @Override
    public final String toString() {
        return "CameraSourceFactory(cameraId=" + this.cameraId + ")";
    }
}
