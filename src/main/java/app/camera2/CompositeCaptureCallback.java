/*
 * Fans capture events out to a set of CaptureCallback listeners, so a single callback object can
 * stand in for several. Each of the three overridden events checks its non-null parameters, calls
 * the base implementation and then forwards the same arguments to every callback in the set's
 * iteration order. The set is stored as given, not copied, so callbacks added to it later receive
 * later events. Events that are not overridden here go only to the base class.
 */
package app.camera2;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import java.util.Iterator;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

public final class CompositeCaptureCallback extends CameraCaptureSession.CaptureCallback
{
    public final Set<CameraCaptureSession.CaptureCallback> callbacks;

    /**
     * The set is raw, so an element that is not a CaptureCallback only fails with
     * ClassCastException when an event is dispatched.
     */
    public CompositeCaptureCallback(Set callbacks)
    {
        // Rejects a null set at construction rather than at the first event.
        Intrinsics.checkNotNullParameter(callbacks, "callbacks");
        this.callbacks = callbacks;
    }

    @Override
    public final void onCaptureCompleted(
            final CameraCaptureSession session,
            final CaptureRequest request,
            final TotalCaptureResult result)
    {
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(request, "request");
        Intrinsics.checkNotNullParameter(result, "result");
        super.onCaptureCompleted(session, request, result);
        // Exceptions are not caught, so if one listener throws, the listeners after it in the
        // iteration miss this event.
        Iterator iterator = this.callbacks.iterator();

        while (iterator.hasNext())
        {
            ((CameraCaptureSession.CaptureCallback) iterator.next()).onCaptureCompleted(session, request, result);
        }

    }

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
        // Every listener sees the same CaptureFailure instance.
        Iterator iterator = this.callbacks.iterator();

        while (iterator.hasNext())
        {
            ((CameraCaptureSession.CaptureCallback) iterator.next()).onCaptureFailed(session, request, failure);
        }

    }

    @Override
    public final void onCaptureStarted(
            final CameraCaptureSession session,
            final CaptureRequest request, long timestamp, long frame)
    {
        // timestamp and frame are primitive longs, so only session and request need a null check.
        Intrinsics.checkNotNullParameter(session, "session");
        Intrinsics.checkNotNullParameter(request, "request");
        super.onCaptureStarted(session, request, timestamp, frame);
        Iterator iterator = this.callbacks.iterator();

        while (iterator.hasNext())
        {
            ((CameraCaptureSession.CaptureCallback) iterator.next()).onCaptureStarted(session, request, timestamp, frame);
        }

    }
}
