// Stand-in for appcompat's SubMenuBuilder (AAR, not served): a submenu, opened from an item of its parent menu.
package menu.popup;

public class SubMenuBuilder extends MenuBuilder {
    public MenuBuilder parentMenu;
    public MenuItemEntry item;

    @Override
    public MenuBuilder rootMenu() {
        return parentMenu.rootMenu();
    }
}
