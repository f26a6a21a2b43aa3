/*
 * The callback that a kind-4 DispatchTask calls with its argument map.
 */
package app.snapshot;

import java.util.Map;

/**
 * Receives a status snapshot (a map of values) on the thread it was posted to.
 */
public interface SnapshotReceiver {
    void onSnapshot(Map snapshot);
}
