// Stand-in for appcompat's SubMenuBuilder (AAR, not served): a submenu, opened from an item of its parent menu.
package menu.popup;

public class SubMenuBuilder extends MenuBuilder {
    public final MenuBuilder parentMenu;
    public final MenuItemEntry item;

    public SubMenuBuilder(MenuBuilder parentMenu, MenuItemEntry item) {
        this.parentMenu = parentMenu;
        this.item = item;
    }

    @Override
    public MenuBuilder rootMenu() {
        return parentMenu.rootMenu();
    }
}
