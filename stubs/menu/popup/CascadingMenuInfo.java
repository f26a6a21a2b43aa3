// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (AAR, not served): one shown menu and its window.
package menu.popup;

import app.streamer.CascadingPopupHelper;

public class CascadingMenuInfo {
    public final CascadingPopupHelper window;
    public final MenuBuilder menu;

    public CascadingMenuInfo(CascadingPopupHelper window, MenuBuilder menu) {
        this.window = window;
        this.menu = menu;
    }
}
