// Stand-in for appcompat's StandardMenuPopup (AAR, not served): a menu in one window, anchored to anchorView.
package menu.popup;

import android.view.View;
import android.widget.ListView;
import app.streamer.MenuPopupWindow;

public class StandardMenuPopup extends MenuPopup {
    public MenuPopupWindow window;
    public View anchorView;

    @Override
    public void show() {
        // appcompat's show throws when there is no anchor, but this one ignores anchorView.
        window.show();
    }

    @Override
    public void dismiss() {
        window.dismiss();
    }

    @Override
    public boolean isShowing() {
        return window.isShowing();
    }

    @Override
    public ListView getListView() {
        return window.getListView();
    }
}
