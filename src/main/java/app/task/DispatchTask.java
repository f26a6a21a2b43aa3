/*
 * Runs one queued action chosen by kind, with target and argument fixed when the task is built.
 */
package app.task;

import app.snapshot.SnapshotReceiver;

import java.util.Map;

/**
 * A Runnable posted to a Handler. Kind 4 hands a status snapshot to its receiver.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DispatchTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        // Any kind other than 4 does nothing; kind 4 throws ClassCastException if target is not a
        // SnapshotReceiver.
        if (kind == 4) {
            ((SnapshotReceiver) target).onSnapshot((Map) argument);
        }
    }
}
