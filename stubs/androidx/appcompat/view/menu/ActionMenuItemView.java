// Stand-in for appcompat's ActionMenuItemView (AAR, not served): an action bar item, its menu item, the invoker that runs it and
// the callback its popup is found through.
package androidx.appcompat.view.menu;

import android.content.Context;
import android.view.View;
import menu.popup.MenuBuilder;
import menu.popup.MenuItemEntry;

public class ActionMenuItemView extends View {
    public MenuItemEntry mItemData;
    public MenuBuilder.ItemInvoker mItemInvoker;
    public PopupCallback mPopupCallback;

    public ActionMenuItemView(Context context) {
        super(context);
    }

    /** Where an action item finds its popup. */
    public static class PopupCallback {
    }
}
