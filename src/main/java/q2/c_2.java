/*
 * Holds one shared instance in a; the private constructor allows no other.
 */
package q2;

/** The static value that DefaultValueFactory's kind 21 returns; no caller constructs that kind. */
public final class c_2 {
    public static final c_2 a = new c_2();

    private c_2() {
    }
}
