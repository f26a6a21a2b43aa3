// Stand-in for appcompat's ActionMenuPresenter.ActionMenuPopupCallback (AAR, not served): the presenter of an action item's popup.
package app.streamer;

import androidx.appcompat.view.menu.ActionMenuItemView;

public class ActionMenuPopupCallback extends ActionMenuItemView.PopupCallback {
    public PopupPresenter presenter;
}
