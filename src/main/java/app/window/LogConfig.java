/*
 * Fixes the verification mode read by ExtensionVersion to QUIET, which suppresses its debug logs.
 */
package app.window;

public abstract class LogConfig {
    public static final VerificationMode verificationMode = VerificationMode.QUIET;
}
