// Stand-in for appcompat's ActionMenuPresenter's popup callback (AAR, not served): the presenter of an action item's popup.
package app.streamer;

import menu.popup.MenuItemData;

public class MenuItemImpl extends MenuItemData {
    public PopupPresenter data;
}
