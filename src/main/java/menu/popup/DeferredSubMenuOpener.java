/*
 * Runnable that moves from a cascading parent menu to an item's sub-menu, reaching the
 * CascadingMenuPopup through the presenter's delegate.
 */
package menu.popup;

import R.DelegatingHandler;

/**
 * Closes the parent menu, if any, then opens the item's sub-menu.
 */
public final class DeferredSubMenuOpener implements Runnable {
    public final DelegatingHandler presenter;
    public final CascadingMenuInfo parentMenu;
    public final MenuItemEntry item;
    public final MenuBuilder menu;

    public DeferredSubMenuOpener(DelegatingHandler presenter, CascadingMenuInfo parentMenu, MenuItemEntry item, MenuBuilder menu) {
        this.presenter = presenter;
        this.parentMenu = parentMenu;
        this.item = item;
        this.menu = menu;
    }

    public void run() {
        if (this.parentMenu != null) {
            CascadingMenuPopup cas = (CascadingMenuPopup) this.presenter.delegate;
            // The flag is raised only around the parent close and lowered right after, so it
            // covers just that one close call.
            cas.mShouldCloseImmediately = true;
            this.parentMenu.menu.close(false);
            cas.mShouldCloseImmediately = false;
        }

        MenuItemEntry item = this.item;
        // Disabled items and items without a sub-menu are skipped.
        if (item.isEnabled() && item.hasSubMenu()) {
            this.menu.performItemAction(item, null, 4);
        }

    }
}
