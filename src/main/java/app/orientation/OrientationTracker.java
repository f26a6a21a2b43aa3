/*
 * Turns raw orientation degrees into a rotation index from 0 to 3. It compares the index with the
 * owner's field a, and only when it differs stores it there and walks the owner's set in b. For
 * each entry in that set, it starts applyRotation on the engine's background scope.
 */
package app.orientation;

import android.content.Context;
import android.view.OrientationEventListener;

import broadcast.BroadcastEngine;
import app.broadcast.RotationListener;
import app.broadcast.ApplyRotationKt;

import io.flutter.plugin.platform.f_2;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class OrientationTracker extends OrientationEventListener {
    public final f_2 owner;

    public OrientationTracker(final f_2 owner, final Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onOrientationChanged(final int n) {
        // -1 is OrientationEventListener.ORIENTATION_UNKNOWN, reported when the device lies nearly
        // flat; nothing is updated then.
        if (n == -1) {
            return;
        }
        // Snap to the nearest quarter turn and map it to a rotation index
        final int n2 = (n + 45) / 90 * 90;
        // Example: 100 degrees gives (145/90)*90 = 90, which lies in 45..134 and yields 3. 200
        // gives 180, which yields 2. 350 gives 360, outside 45..314, so it yields 0.
        int orientation;
        if (n2 < 315 && n2 >= 45) {
            if (n2 >= 225) {
                orientation = 1;
            } else if (n2 >= 135) {
                orientation = 2;
            } else {
                orientation = 3;
            }
        } else {
            orientation = 0;
        }
        // Listeners hear only real changes. Each one launches applyRotation with the new index in
        // the engine scope.
        if (this.owner.a != orientation) {
            this.owner.a = orientation;
            Object lock = this.owner.d;
            f_2 owner = this.owner;
            // The set is iterated while holding the owner's d object, so the iteration does not
            // overlap other code that synchronizes on that same object.
            synchronized (lock) {
                final Iterator iterator = ((LinkedHashSet)owner.b).iterator();
                while (iterator.hasNext()) {
                    final RotationListener listener = (RotationListener)iterator.next();
                    listener.getClass();
                    J3.C_2.w(BroadcastEngine.INSTANCE.getBgScope(), null, null, (scope, c) -> ApplyRotationKt.applyRotation(orientation, (kotlin.coroutines.Continuation) c), 3);
                }
            }
        }
    }
}
