// Stand-in for the Flutter engine's MotionEventTracker.MotionEventId (not served): the id a tracked motion event is
// stored under.
package app.keyevent;

public final class EventTimestamp {
    public long timestamp;
}
