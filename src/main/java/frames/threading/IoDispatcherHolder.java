/*
 * Subclass of CameraIoUtils whose constructor picks the lock's form from kind, and a static
 * volatile instance field that is not assigned here.
 */
package frames.threading;

import app.camera3.CameraIoUtils;

import java.util.concurrent.Executors;

public final class IoDispatcherHolder extends CameraIoUtils {

    public static volatile IoDispatcherHolder instance;

    // Holds a plain lock for kind 1, otherwise a kind-1 delegate.
    public final Object lock;

    public IoDispatcherHolder(int kind) {
        super(21);
        switch (kind) {
            case 1:
                this.lock = new Object();
                Executors.newFixedThreadPool(4, new ThreadFactoryImpl());
                return;
            default:
                // Nesting stops after one level because the inner holder takes case 1. Kind 0
                // therefore builds two holders and creates two thread pools.
                this.lock = new IoDispatcherHolder(1);
                return;
        }
    }
}
