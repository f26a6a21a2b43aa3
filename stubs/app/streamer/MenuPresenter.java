// Stand-in for appcompat's MenuPresenter (AAR, not served): presents a menu and reports to its callback.
package app.streamer;

public class MenuPresenter {
    public PopupCallback callback;
}
