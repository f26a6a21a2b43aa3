/*
 * A constant holder with a private constructor, so it is never instantiated.
 */
package app.time;

/** Read when a class that converts durations is first loaded; the value is not used. */
public final class DurationValues {
    public static final int BASE = 0;

    private DurationValues() {
    }
}
