// Stand-in for appcompat's MenuItemImpl (AAR, not served): a menu item, enabled or not, with or without a submenu.
package menu.popup;

public class MenuItemEntry {
    public boolean enabled = true;
    public MenuBuilder subMenu;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasSubMenu() {
        return subMenu != null;
    }
}
