// Stand-in for appcompat's popup state (AAR, not served): the anchor, its view, the measure kept and the pending task.
package app.streamer;

import android.view.View;
import menu.popup.PopupAnchor;

public class PopupState {
    public PopupAnchor anchor;
    public View view;
    public PopupMeasure pendingMeasure;
    public Object task;
}
