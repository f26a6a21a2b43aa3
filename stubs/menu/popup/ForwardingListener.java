// Stand-in for appcompat's MenuBuilder.ItemInvoker (AAR, not served): runs an item when a drag is forwarded to its popup.
package menu.popup;

public interface ForwardingListener {
    boolean onForwardingStarted(MenuItemEntry item);
}
