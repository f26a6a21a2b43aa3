/*
 * Turns a drag that begins on an anchor view into touches on a popup's list. While not forwarding,
 * onTouch arms tap and medium-press callbacks on DOWN. Once a MOVE leaves the anchor's bounds plus
 * touch slop, it opens the popup through showPopup. From then on, each event is translated from
 * anchor to list coordinates and passed to the list's forwardEvent until the list declines it or
 * the gesture ends. The forwarding flag and activePointerId carry state between onTouch calls, and
 * detaching the anchor resets both.
 */
package menu.popup;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.view.menu.ActionMenuItemView;

import app.streamer.ActionMenuPopupCallback;
import app.streamer.OverflowMenuButton;
import app.streamer.PopupPresenter;
import app.streamer.PopupView;
import app.streamer.PressRunnable;

/**
 * Forwards a drag that starts on the anchor into a popup's list view. mode 0 targets an
 * ActionMenuItemView, and mode 1 targets an OverflowMenuButton.
 */
public final class DropdownTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {

    /**
     * View whose touches are watched; incoming event coordinates are relative to it.
     */
    public final View anchorView;
    /**
     * Scaled touch slop in pixels, added around the anchor's bounds before a move counts as
     * leaving it.
     */
    public final float touchSlop;
    public final int tapTimeout;

    public final int longPressTimeout;
    /**
     * Chooses how getPopup and showPopup reach the popup; stays 0 when only the View constructor
     * runs.
     */
    public int mode;
    /**
     * Cast to ActionMenuItemView in mode 0 and to OverflowMenuButton in any other mode.
     */
    public View target;
    /**
     * Built on the first DOWN and reused afterwards; posted to run after tapTimeout.
     */
    public PressRunnable tapRunnable;
    /**
     * Id of the first pointer at DOWN, used to find it on MOVE and passed to the list when
     * forwarding; reset to -1 on detach.
     */
    public int activePointerId;
    public PressRunnable longPressRunnable;
    /**
     * True while events are being routed to the popup list.
     */
    public boolean forwarding;

    /**
     * Scratch buffer reused for both screen-location lookups on each forwarded event.
     */
    public final int[] screenLocation = new int[2];

    public DropdownTouchListener(OverflowMenuButton target, OverflowMenuButton anchor) {
        this((View) anchor);

        // The target supplies the presenter and the anchor supplies the touches; they may be
        // different buttons.
        mode = 1;
        this.target = target;
    }



    /**
     * Listens for touches and long presses on the given anchor view.
     */
    public DropdownTouchListener(View anchor) {

        anchorView = anchor;
        anchor.setLongClickable(true);

        // Registering for attach changes lets a detach clear the forwarding state and the pending
        // tap.
        anchor.addOnAttachStateChangeListener(this);

        ViewConfiguration configuration = ViewConfiguration.get(anchor.getContext());
        touchSlop = configuration.getScaledTouchSlop();

        // With, say, a 100 ms tap timeout and a 500 ms long-press timeout, the medium-press delay
        // below becomes (100 + 500) / 2 = 300 ms.
        tapTimeout = ViewConfiguration.getTapTimeout();

        // Use a medium-press timeout. Halfway between tap and long-press.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    public DropdownTouchListener(ActionMenuItemView actionMenuView) {
        this((View) actionMenuView);

        mode = 0;
        target = actionMenuView;
    }

    /**
     * Follows the chain from target to its MenuPopupHelper and returns its get() result, or null
     * when any link is missing. Any mode other than 0 takes the overflow path.
     */
    public final MenuPopup getPopup() {
        switch (mode) {
            case 0: {
                ActionMenuItemView.PopupCallback popupCallback = ((ActionMenuItemView) target).mPopupCallback;
                if (popupCallback != null){
                    MenuPopupHelper popup = ((ActionMenuPopupCallback) popupCallback).presenter.popup;
                    if(popup != null) {
                        return popup.get();
                    }
                }

                return null;
            }
            default: {
                OverflowMenuButton presenterHost = (OverflowMenuButton) target;

                MenuPopupHelper popup = presenterHost.presenter.popup;
                return popup == null ? null : popup.get();
            }
        }
    }

    /**
     * Returns whether the popup is now open. In mode 0 the item is invoked, and success also needs
     * a showing popup. The overflow path calls show and reports true without checking.
     */
    public final boolean showPopup() {
        switch (mode) {
            case 0:
                ActionMenuItemView itemView = (ActionMenuItemView) target;
                MenuBuilder.ItemInvoker invoker = itemView.mItemInvoker;
                if (invoker == null || !invoker.invokeItem(itemView.mItemData))
                    return false;
                else {
                    ShowableListMenu popup = getPopup();
                    return (popup != null && popup.isShowing());
                }
            default: {
                OverflowMenuButton presenterHost = (OverflowMenuButton) target;
                presenterHost.presenter.show();
                return true;
            }
        }
    }

    public final boolean onTouch(View v, MotionEvent event) {
        // Captured before any change, so the return value still claims the event that ends
        // forwarding.
        boolean wasForwarding = this.forwarding;
        boolean forwarding;
        View anchor = anchorView;

        if (wasForwarding) {
            boolean forwarded = false;
            ShowableListMenu popup = getPopup();

            // Forwarding needs a showing popup whose list view is itself shown; otherwise
            // forwarded stays false.
            if (popup != null && popup.isShowing()) {
                PopupView dst = (PopupView) popup.getListView();
                if (dst != null && dst.isShown()) {
                    // Works on a copy, so the original event keeps its anchor-relative
                    // coordinates.
                    MotionEvent localMotionEvent = MotionEvent.obtainNoHistory(event);
                    int[] location = this.screenLocation;
                    anchor.getLocationOnScreen(location);
                    // Converts anchor-relative coordinates to screen, then to list-relative. With
                    // the anchor at (100, 200), the list at (80, 260) and a touch at (10, 5), the
                    // list sees (30, -55).
                    localMotionEvent.offsetLocation(location[0], location[1]);
                    dst.getLocationOnScreen(location);
                    localMotionEvent.offsetLocation(-location[0], -location[1]);
                    boolean handled = dst.forwardEvent(this.activePointerId, localMotionEvent);
                    localMotionEvent.recycle();
                    int action = event.getActionMasked();
                    boolean wasUp = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;

                    // An UP or CANCEL ends forwarding even when the list handled it.
                    forwarded = handled && !wasUp;
                }
            }

            if (forwarded) {
                forwarding = true;
            } else {
                boolean stopped;
                switch (this.mode) {
                    // Overflow mode keeps forwarding while the presenter still has an activeView;
                    // otherwise it hides the presenter and stops.
                    case 1: {
                        PopupPresenter presenter = ((OverflowMenuButton) target).presenter;

                        if (presenter.activeView != null) {
                            stopped = false;
                            break;
                        }
                        presenter.hide();
                        stopped = true;
                        break;
                    }
                    default: {
                        // Other modes dismiss a popup that is still showing, and stop.
                        ShowableListMenu current = getPopup();
                        if (current != null && current.isShowing())
                            current.dismiss();

                        stopped = true;
                        break;
                    }
                }

                forwarding = !stopped;
            }
        }else {
            boolean consumed = false;

            // A disabled anchor never starts forwarding, so consumed stays false.
            if (anchor.isEnabled()) {
                int action = event.getActionMasked();

                if (action != MotionEvent.ACTION_DOWN) {
                    if (action != MotionEvent.ACTION_UP) {
                        if (action != MotionEvent.ACTION_MOVE) {
                            if (action == MotionEvent.ACTION_CANCEL) {
                                this.cancelPending();
                            }
                        } else {
                            // The tracked pointer may be absent from this event; in that case the
                            // move is ignored.
                            int pointerIndex = event.findPointerIndex(this.activePointerId);
                            if (pointerIndex >= 0) {

                                float x = event.getX(pointerIndex);
                                float y = event.getY(pointerIndex);

                                float slop = this.touchSlop;

                                // Inside means within the anchor's size widened by slop on every
                                // side. For a 100 by 48 anchor with slop 8, x must lie in [-8,
                                // 108) and y in [-8, 56).
                                boolean outOfBounds = !(x >= -slop && y >= -slop && x < (anchor.getRight() - anchor.getLeft()) + slop && y < (anchor.getBottom() - anchor.getTop()) + slop);
                                if (outOfBounds) {
                                    // Leaving the anchor drops the pending press callbacks and
                                    // stops the parent from taking over the gesture before the
                                    // popup opens.
                                    this.cancelPending();
                                    anchor.getParent().requestDisallowInterceptTouchEvent(true);

                                    consumed = this.showPopup();
                                }
                            }
                        }
                    } else
                        this.cancelPending();
                }else {
                    // DOWN records the first pointer's id and posts both press callbacks; each
                    // runnable is built once and reused across gestures.
                    this.activePointerId = event.getPointerId(0);
                    if (this.tapRunnable == null)
                        this.tapRunnable = new PressRunnable(this, 0);

                    anchor.postDelayed(this.tapRunnable, this.tapTimeout);
                    if (this.longPressRunnable == null)
                        this.longPressRunnable = new PressRunnable(this, 1);

                    anchor.postDelayed(this.longPressRunnable, this.longPressTimeout);
                }
            }

            if (consumed) {
                long uptime = SystemClock.uptimeMillis();
                // Once the popup takes over, the anchor gets a synthetic CANCEL, which ends its
                // own press handling of this gesture.
                MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                anchor.onTouchEvent(cancelEvent);
                cancelEvent.recycle();
            }

            forwarding = consumed;
        }

        this.forwarding = forwarding;
        // Reports the event as handled while forwarding, including the event that stops it.
        return forwarding || wasForwarding;
    }

    /**
     * Removes both posted press callbacks from the anchor; either may still be null before the
     * first DOWN.
     */
    public final void cancelPending() {
        PressRunnable longPressRunnable = this.longPressRunnable;
        View anchor = anchorView;
        if (longPressRunnable != null) anchor.removeCallbacks(longPressRunnable);

        PressRunnable presentRunnable = this.tapRunnable;
        if (presentRunnable != null) anchor.removeCallbacks(presentRunnable);
    }

    public final void onViewAttachedToWindow(View v) {
    }

    public final void onViewDetachedFromWindow(View v) {
        // Detach ends any forwarding, forgets the pointer and removes a pending tap callback.
        this.forwarding = false;
        this.activePointerId = -1;
        PressRunnable tapRunnable = this.tapRunnable;
        if (tapRunnable != null) {
            anchorView.removeCallbacks(tapRunnable);
        }
    }
}
