/*
 * The constructor drops its int, so all instances are alike.
 */
package G0;

/** The value DefaultValueFactory's kind 1 builds from an int; no caller constructs that kind. */
public final class b_2 {
    public b_2(int a) {
    }
}
