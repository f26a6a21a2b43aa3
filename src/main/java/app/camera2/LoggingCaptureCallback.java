/*
 * Capture callback that reacts only to failed captures and writes an error to the Android log
 * under the tag CameraSessionController. The message gives the failure's reason code.
 */
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;
import kotlin.jvm.internal.Intrinsics;

public final class LoggingCaptureCallback extends CameraCaptureSession.CaptureCallback
{
    @Override
    public final void onCaptureFailed(
            final CameraCaptureSession session,
            final CaptureRequest request,
            final CaptureFailure failure)
    {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(failure, "failure");
        super.onCaptureFailed(session, request, failure);
        // getReason returns an int, which is appended as a decimal number. No throwable is passed
        // to Log.e, so no stack trace is logged.
        final String message = "Capture failed with code " + failure.getReason();
        Intrinsics.checkNotNullParameter(message, "message");
        Log.e("CameraSessionController", message, null);
    }
}
