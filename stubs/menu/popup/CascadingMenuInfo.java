// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (AAR, not served): one shown menu and its window.
package menu.popup;

import app.streamer.MenuPopupWindow;

public class CascadingMenuInfo {
    public MenuPopupWindow window;
    public MenuBuilder menu;
}
