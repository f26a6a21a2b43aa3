/*
 * Holds a Function2 typed as Object. DefaultFrameSession casts it back before handing it to
 * FramePullPush.
 */
package app.video;

import kotlin.jvm.functions.Function2;

import permission.PermissionStatusHelper;

public final class SessionHolder extends PermissionStatusHelper {

    public final Object frameCallback;

    public SessionHolder(Function2 function2) {
        this.frameCallback = function2;
    }
}
