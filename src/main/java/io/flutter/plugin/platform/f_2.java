/*
 * Holds the state a rotation provider shares across threads: the last index in a volatile field, a
 * listener set with its own lock object, and an orientation listener built on first use.
 */
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.OrientationEventListener;

import java.util.LinkedHashSet;

import camera.CameraValueSupplier;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The streaming library's rotation provider (under its shrunk name): the rotation index the orientation tracker last
 * reported (a), the listeners told of a change (b, guarded by d) and the tracker itself, made on first use (e).
 */
public final class f_2 {
    /**
     * Volatile, so a value written on the tracker's thread is seen by readers on other threads
     * without locking.
     */
    public volatile int a;
    public final LinkedHashSet<Object> b = new LinkedHashSet<>();
    public final Context c;
    public final Object d = new Object();
    /**
     * LazyKt.lazy defaults to synchronized mode, so the CameraValueSupplier initializer runs at
     * most once even when first uses race.
     */
    public final Lazy<OrientationEventListener> e;

    public f_2(Context context) {
        this.c = context;
        this.e = LazyKt.lazy(new CameraValueSupplier(12, this));
    }
}
