// Stand-in for appcompat's menu anchor of a popup (AAR, not served).
package menu.popup;

public class PopupAnchor {
}
