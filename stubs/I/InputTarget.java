// Stand-in for the Flutter engine's TextInputPlugin.InputTarget (not served): where text input goes (0 none,
// 1 a platform view, 2 a framework client, 3 a physical-display platform view) and the client's or view's id.
package I;

public class InputTarget {
    public final int type;
    public final int id;

    public InputTarget(int type, int id) {
        this.type = type;
        this.id = id;
    }
}
