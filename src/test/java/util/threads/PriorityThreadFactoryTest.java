/*
 * Checks that PriorityThreadFactory maps Android priorities, where lower numbers are more urgent,
 * onto Java's 1 to 10 scale. It also checks that each thread is named by its prefix plus a
 * per-factory counter.
 */
package util.threads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriorityThreadFactoryTest {
    @Test
    public void androidPrioritiesMapToJavaPrioritiesAndThreadsAreNumbered() {
        Runnable task = () -> { };
        assertEquals(Thread.NORM_PRIORITY, new PriorityThreadFactory("p", 0).newThread(task).getPriority());
        assertEquals(Thread.MIN_PRIORITY, new PriorityThreadFactory("p", 19).newThread(task).getPriority());
        // Android's background level, 10, lands one step under normal.
        assertEquals(4, new PriorityThreadFactory("p", 10).newThread(task).getPriority());
        // display priority (-4) and beyond the table's last level (-8, -19)
        assertEquals(7, new PriorityThreadFactory("p", -4).newThread(task).getPriority());
        assertEquals(Thread.MAX_PRIORITY, new PriorityThreadFactory("p", -19).newThread(task).getPriority());

        PriorityThreadFactory factory = new PriorityThreadFactory("StreamPack-video-camera", -2);
        // The counter starts at 0 and is appended with no separator.
        assertEquals("StreamPack-video-camera0", factory.newThread(task).getName());
        assertEquals("StreamPack-video-camera1", factory.newThread(task).getName());
    }
}
