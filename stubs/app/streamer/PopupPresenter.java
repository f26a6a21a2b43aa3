// Stand-in for appcompat's ActionMenuPresenter (AAR, not served): shows and hides the overflow popup; activeView is the view a
// drag is still over.
package app.streamer;

import android.view.View;
import menu.popup.MenuPopupHelper;

public class PopupPresenter {
    public MenuPopupHelper popup;
    public View activeView;

    public void show() {
        if (popup != null && popup.get() != null) {
            popup.get().show();
        }
    }

    public void hide() {
        if (popup != null && popup.get() != null) {
            popup.get().dismiss();
        }
    }
}
