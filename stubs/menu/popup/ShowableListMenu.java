// Stand-in for appcompat's ShowableListMenu (AAR, not served): a popup showing a list.
package menu.popup;

import android.widget.ListView;

public interface ShowableListMenu {
    void show();

    void dismiss();

    boolean isShowing();

    ListView getListView();
}
