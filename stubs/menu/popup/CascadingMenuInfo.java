// Stand-in for appcompat's CascadingMenuPopup.CascadingMenuInfo (AAR, not served): one shown menu and its window.
package menu.popup;

import app.streamer.CascadingPopupHelper;

public class CascadingMenuInfo {
    public CascadingPopupHelper window;
    public MenuBuilder menu;
}
