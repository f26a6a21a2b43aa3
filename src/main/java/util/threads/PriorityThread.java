/*
 * Sets the Android thread priority from inside run, because setThreadPriority applies to the
 * calling thread, then runs the task.
 */
package util.threads;

public final class PriorityThread extends Thread {
    public final int priority;
    public final Runnable task;

    public PriorityThread(int priority, Runnable task, String name) {
        super(name);
        this.priority = priority;
        this.task = task;
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(this.priority);
        this.task.run();
    }
}
