// Stand-in for the Flutter engine's BinaryMessenger.TaskQueueOptions (not served): the options of a background task
// queue; the stand-in messenger runs every handler on the sender's thread.
package C0;

public class QueueOptions {
}
