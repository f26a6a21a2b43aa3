// Stand-in for appcompat's MenuPopupHelper (AAR, not served): holds the popup a menu is shown in.
package menu.popup;

public class MenuPopupHelper {
    public MenuPopup popup;

    public MenuPopup get() {
        // This may return null, whereas appcompat's getPopup creates the popup on its first call.
        return popup;
    }
}
