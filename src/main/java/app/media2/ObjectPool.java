/*
 * Recycles objects in one of two layouts fixed by kind. One is a FIFO queue, served by acquire and
 * release. The other is a capacity-sorted map of buffer queues, served by acquireBuffer,
 * releaseBuffer and clear. Each access locks the storage object. A closed flag, set by close,
 * makes the acquire and release methods throw, while clear just returns.
 */
package app.media2;

import java.io.Closeable;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;


/**
 * Pool of reusable objects. Kind 1 keeps closeable objects in a queue; any other kind keeps
 * byte buffers grouped by capacity.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class ObjectPool implements Closeable {
    // acquire and release cast storage to ArrayDeque, so they pair only with kind 1. The buffer
    // methods, clear and the default branch of close cast to TreeMap. A call from the wrong family
    // throws ClassCastException.
    public final int kind;
    public final Object storage;
    public final AtomicBoolean closed;

    public ObjectPool(int kind) {
        this.kind = kind;
        if (kind == 1) {
            storage = new ArrayDeque<>();
        } else {
            storage = new TreeMap<>();
        }
        closed = new AtomicBoolean(false);
    }

    public void clear() {
        if (closed.get()) {
            return;
        }
        synchronized ((TreeMap) storage) {
            ((TreeMap) storage).clear();
        }
    }

    public Object acquire() {
        if (closed.get()) {
            throw new IllegalStateException("ObjectPool is closed");
        }
        synchronized ((ArrayDeque) storage) {
            // addLast in release with removeFirst here gives FIFO order: the item released
            // earliest comes back first.
            return ((ArrayDeque) storage).isEmpty() ? null : ((ArrayDeque) storage).removeFirst();
        }
    }

    @Override
    public final void close() {
        switch (kind) {
            default:
                // getAndSet makes only the first close empty the storage; later calls do nothing.
                if (!closed.getAndSet(true)) {
                    synchronized ((TreeMap) storage) {
                        ((TreeMap) storage).clear();
                    }
                }
                return;
            case 1:
                if (!closed.getAndSet(true)) {
                    synchronized ((ArrayDeque) storage) {
                        ((ArrayDeque) storage).clear();
                    }
                }
                return;
        }
    }

    /**
     * Reuses a pooled buffer of the smallest capacity not below the requested one,
     * else allocates a new direct buffer.
     */
    public ByteBuffer acquireBuffer(int capacity) {
        if (closed.get()) {
            throw new IllegalStateException("ByteBufferPool is closed");
        }
        ByteBuffer buffer = null;
        synchronized ((TreeMap) storage) {
            // tailMap(capacity, true) visits buckets at or above capacity in ascending order, and
            // the loop takes from the first non-empty one. With buckets 1024 (empty) and 4096 (one
            // buffer), a request for 2000 gets the 4096 buffer.
            Iterator iterator = ((TreeMap) storage).tailMap(Integer.valueOf(capacity), true).values().iterator();
            while (buffer == null && iterator.hasNext()) {
                kotlin.collections.ArrayDeque bucket = (kotlin.collections.ArrayDeque) iterator.next();
                if (!bucket.isEmpty()) {
                    buffer = (ByteBuffer) bucket.removeFirst();
                }
            }
        }
        if (buffer != null) {
            ((Buffer) buffer).clear().limit(capacity);
            return buffer;
        }
        return ByteBuffer.allocateDirect(capacity);
    }

    public void release(AutoCloseable item) {
        if (closed.get()) {
            throw new IllegalStateException("ObjectPool is closed");
        }
        synchronized ((ArrayDeque) storage) {
            ((ArrayDeque) storage).addLast(item);
        }
    }

    public void releaseBuffer(ByteBuffer buffer) {
        if (closed.get()) {
            throw new IllegalStateException("ByteBufferPool is closed");
        }
        synchronized ((TreeMap) storage) {
            // Buckets are keyed by capacity, not limit, so the buffer goes back under 4096.
            // Buckets are never removed, and a buffer released twice sits in its bucket twice.
            kotlin.collections.ArrayDeque bucket = (kotlin.collections.ArrayDeque) ((TreeMap) storage).get(buffer.capacity());
            if (bucket != null) {
                bucket.addLast(buffer);
            } else {
                Integer capacity = buffer.capacity();
                kotlin.collections.ArrayDeque newBucket = new kotlin.collections.ArrayDeque(0);
                newBucket.addLast(buffer);
                ((TreeMap) storage).put(capacity, newBucket);
            }
        }
    }
}
