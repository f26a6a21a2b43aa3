/*
 * Filters capture results by the PriorityTag on their request, passing only results of high enough
 * priority on to a delegate filter.
 */
package camera;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import app.camera3.CaptureResultFilter;

import kotlin.jvm.internal.Intrinsics;

public final class PriorityCaptureFilter implements CaptureResultFilter {
    public final PriorityTag threshold;
    public final CaptureResultFilter delegate;

    public PriorityCaptureFilter(PriorityTag threshold, CaptureResultFilter delegate) {
        this.threshold = threshold;
        this.delegate = delegate;
    }

    @Override
    public final boolean accept(TotalCaptureResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        CaptureRequest request = result.getRequest();
        Object tag = request == null ? null : request.getTag();
        // A result whose request is null, or whose tag is not a PriorityTag, is rejected.
        PriorityTag priority = tag instanceof PriorityTag ? (PriorityTag) tag : null;
        if (priority != null) {
            // Equal counts as high enough: with threshold 2, priority 2 or 3 reaches the delegate,
            // while priority 1 returns false.
            if (priority.priority >= this.threshold.priority) {
                return this.delegate.accept(result);
            }
        }
        return false;
    }
}
