/*
 * Subclass of PermissionStatusHelper that adds no members of its own.
 */
package app.video;

import permission.PermissionStatusHelper;

public final class EmptySessionState extends PermissionStatusHelper {
}
