/*
 * Two surface source kinds, each with a fixed integer code: EXTERNAL is 0 and EMBEDDED is 1.
 */
package app.surface;

public enum SurfaceSource {
    EXTERNAL(0),
    EMBEDDED(1);
    public final int code;
    private SurfaceSource(int code) {
        this.code = code;
    }
}
