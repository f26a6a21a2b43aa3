// Stand-in for appcompat's ActionMenuItemView.PopupCallback (AAR, not served): where an action item finds its popup.
package menu.popup;

public class MenuItemData {
}
