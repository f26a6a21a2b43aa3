// Stand-in for appcompat's popup measure (AAR, not served): laid out on demand, ready once laid out.
package app.streamer;

public class PopupMeasure {
    public Object listener;
    public boolean ready;

    public boolean isReady() {
        return ready;
    }

    public void layout(int x, int y, boolean fitWidth, boolean fitHeight) {
        ready = true;
    }
}
