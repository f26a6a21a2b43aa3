// Stand-in for appcompat's CascadingMenuPopup (AAR, not served): a menu with its submenus cascading beside it, one window each
// (mShowingMenus, the last one on top); hover tasks are posted on hoverHandler.
package menu.popup;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import java.util.ArrayList;

public class CascadingMenuPopup extends MenuPopup {
    public final Handler hoverHandler = new Handler(Looper.getMainLooper());
    public final ArrayList<CascadingMenuInfo> mShowingMenus = new ArrayList<>();
    public View mShownAnchorView;
    public boolean mShouldCloseImmediately;

    public ArrayList<CascadingMenuInfo> getShowingMenus() {
        return mShowingMenus;
    }

    @Override
    public void show() {
        // appcompat's show returns at once when the popup is already showing and opens windows for
        // pending menus, but this one just shows every listed window again.
        for (CascadingMenuInfo info : mShowingMenus) {
            info.window.show();
        }
    }

    @Override
    public void dismiss() {
        for (int i = mShowingMenus.size() - 1; i >= 0; i--) {
            mShowingMenus.get(i).window.dismiss();
        }
        mShowingMenus.clear();
    }

    @Override
    public boolean isShowing() {
        return !mShowingMenus.isEmpty() && mShowingMenus.get(0).window.isShowing();
    }

    @Override
    public ListView getListView() {
        return mShowingMenus.isEmpty() ? null : mShowingMenus.get(mShowingMenus.size() - 1).window.getListView();
    }
}
