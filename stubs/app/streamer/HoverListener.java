// Stand-in for appcompat's menu hover listener role (AAR, not served); the hover calls themselves are declared in
// menu.popup.MenuCallback.
package app.streamer;

public interface HoverListener {
}
