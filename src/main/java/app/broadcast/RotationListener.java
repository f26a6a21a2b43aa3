/*
 * Has no members; OrientationTracker starts one applyRotation call for each registered instance.
 */
package app.broadcast;

public final class RotationListener {
}
