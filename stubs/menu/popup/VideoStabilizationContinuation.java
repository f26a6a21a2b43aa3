// Stand-in for appcompat's StandardMenuPopup (AAR, not served): a menu in one window (helper), anchored to anchorView.
package menu.popup;

import android.view.View;
import android.widget.ListView;
import app.streamer.CascadingPopupHelper;

public class VideoStabilizationContinuation extends MenuPopup {
    public CascadingPopupHelper helper;
    public View anchorView;

    @Override
    public void show() {
        helper.show();
    }

    @Override
    public void dismiss() {
        helper.dismiss();
    }

    @Override
    public boolean isShowing() {
        return helper.isShowing();
    }

    @Override
    public ListView getListView() {
        return helper.getListView();
    }
}
