/*
 * InvalidValue.get switches on it; QUIET falls to its default branch.
 */
package app.window;

/** How a failed check of a window value is handled: thrown, logged, or ignored. */
public enum VerificationMode {
    STRICT,
    LOG,
    QUIET
}
