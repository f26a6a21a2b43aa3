// Stand-in for appcompat's MenuPopupWindow (AAR, not served): the window of one menu, pinned or following its anchor.
package app.streamer;

import android.widget.ListView;

public class MenuPopupWindow {
    public boolean pinned;
    public boolean showing;
    public PopupView listView;

    public void show() {
        showing = true;
    }

    public void dismiss() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }

    public ListView getListView() {
        return listView;
    }
}
