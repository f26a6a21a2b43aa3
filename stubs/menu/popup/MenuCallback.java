// Stand-in for appcompat's MenuItemHoverListener (AAR, not served): told when the pointer enters or leaves an item of a menu.
package menu.popup;

public interface MenuCallback {
    void removeEntry(MenuBuilder menu, MenuItemEntry item);

    void onItemHoverExit(MenuBuilder menu, MenuItemEntry item);
}
