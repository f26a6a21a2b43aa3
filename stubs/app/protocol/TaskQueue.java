// Stand-in for the Flutter engine's BinaryMessenger.TaskQueue (not served): a queue a channel's handler runs on.
package app.protocol;

public interface TaskQueue {
}
