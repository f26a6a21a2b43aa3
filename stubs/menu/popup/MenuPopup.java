// Stand-in for appcompat's MenuPopup (AAR, not served): the base of the menu popups.
package menu.popup;

public abstract class MenuPopup implements ShowableListMenu {
}
