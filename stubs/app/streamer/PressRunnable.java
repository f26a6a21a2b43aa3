// Stand-in for appcompat's ForwardingListener's delayed press tasks (AAR, not served): kind 0 keeps the anchor's parent from taking
// the touches, kind 1 (a long press) opens the popup and starts forwarding the drag to it.
package app.streamer;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import menu.popup.DropdownTouchListener;

public class PressRunnable implements Runnable {
    public final DropdownTouchListener listener;
    public final int kind;

    public PressRunnable(DropdownTouchListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        View anchor = listener.anchorView;
        if (kind == 0) {
            if (anchor.getParent() != null) {
                anchor.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return;
        }
        listener.cancelPending();
        if (!anchor.isEnabled() || anchor.isLongClickable() || !listener.showPopup()) {
            return;
        }
        if (anchor.getParent() != null) {
            anchor.getParent().requestDisallowInterceptTouchEvent(true);
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0);
        anchor.onTouchEvent(cancel);
        cancel.recycle();
        listener.forwarding = true;
    }
}
