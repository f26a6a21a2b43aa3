// Stand-in for appcompat's MenuPresenter.Callback (AAR, not served): told when a menu closes and when back is pressed in a submenu.
package app.streamer;

import menu.popup.MenuBuilder;
import menu.popup.SubMenuBuilder;

public interface PopupCallback {
    void onDismiss(MenuBuilder menu, boolean allClosing);

    boolean onBackPressed(SubMenuBuilder subMenu);
}
