/*
 * Checked exception carrying a message; the two-argument form rejects a null message whatever i
 * is, since both branches make the same check.
 */
package camera;

import kotlin.jvm.internal.Intrinsics;

public final class CameraOperationException extends Exception {
    public CameraOperationException(String str, int i) {
        super(str);
        switch (i) {
            case 2:
                Intrinsics.checkNotNullParameter(str, "message");
                return;
            default:
                Intrinsics.checkNotNullParameter(str, "message");
                return;
        }
    }

    public CameraOperationException(String str) {
        super(str);
    }
}
