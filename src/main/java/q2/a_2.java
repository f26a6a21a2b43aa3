/*
 * Holds one shared instance in a; the private constructor allows no other.
 */
package q2;

/** The static value that DefaultValueFactory's kind 22 returns; no caller constructs that kind. */
public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }
}
