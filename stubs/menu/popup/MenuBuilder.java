// Stand-in for appcompat's MenuBuilder (AAR, not served): a menu; closing it closes its submenus' windows, performing an item
// runs it if it is enabled.
package menu.popup;

public class MenuBuilder {
    /** Runs an item when a drag is forwarded to its popup. */
    public interface ItemInvoker {
        boolean invokeItem(MenuItemEntry item);
    }

    public boolean closed;

    public MenuBuilder rootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        closed = true;
    }

    public boolean performItemAction(MenuItemEntry item, Object presenter, int flags) {
        // Nothing is run here, whereas appcompat's version invokes the item and may open its
        // submenu.
        return item != null && item.isEnabled();
    }
}
