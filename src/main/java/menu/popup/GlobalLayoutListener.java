/*
 * Runs on each global layout pass. The mode given at construction chooses between cascading and
 * standard popup handling. Nothing happens while the popup is hidden or its window is pinned.
 */
package menu.popup;

import android.view.View;
import android.view.ViewTreeObserver;

import app.streamer.MenuPopupWindow;

import java.util.ArrayList;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final MenuPopup helper;
    public final int mode;
    /**
     * Re-shows the popup's windows when the window layout changes, or dismisses the popup
     * once its anchor is gone.
     */
    public GlobalLayoutListener(MenuPopup helper, int mode) {
        this.mode = mode;
        this.helper = helper;
    }

    public final void onGlobalLayout() {

        // Mode 0 handles a CascadingMenuPopup. Any other mode handles a
        // StandardMenuPopup.
        switch (mode) {
            case 0: {
                CascadingMenuPopup popup = (CascadingMenuPopup) this.helper;
                if (popup.isShowing()) {
                    ArrayList<CascadingMenuInfo> list = popup.mShowingMenus;
                    // Only the first window's pinned flag decides; an empty list or a pinned first
                    // window leaves every window alone.
                    if (list.size() > 0 && !(list.get(0)).window.pinned) {
                        View anchor = popup.mShownAnchorView;

                        // A missing or hidden anchor dismisses the whole cascade; otherwise every
                        // window in the list is shown again to follow the new layout.
                        boolean shown = !(anchor == null || !anchor.isShown());
                        if (shown) {
                            for (CascadingMenuInfo item : list)
                                item.window.show();
                        } else
                            popup.dismiss();
                    }
                }
                return;
            }
            default: {
                StandardMenuPopup popup = (StandardMenuPopup) helper;
                if (popup.isShowing()) {
                    MenuPopupWindow window = popup.window;
                    // A pinned window is neither re-shown nor dismissed.
                    if (!window.pinned) {
                        View anchor = popup.anchorView;
                        if (anchor == null || !anchor.isShown()) {
                            popup.dismiss();
                        }else
                            window.show();
                    }
                }
            }
        }
    }
}
