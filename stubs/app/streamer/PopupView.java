// Stand-in for appcompat's DropDownListView (AAR, not served): the list of a popup, taking touch events forwarded from its anchor.
package app.streamer;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class PopupView extends ListView {
    public PopupView(Context context) {
        super(context);
    }

    public boolean forwardEvent(int activePointerId, MotionEvent event) {
        return event.findPointerIndex(activePointerId) >= 0 && onTouchEvent(event);
    }
}
