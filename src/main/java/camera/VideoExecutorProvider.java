/*
 * Builds the executor for camera work from a StreamContext's thread priority. Kind 0 returns a
 * HandlerExecutor, and any other kind returns a fixed pool of one thread from
 * PriorityThreadFactory; both are named with the same camera thread prefix.
 */
package camera;

import app.camera2.StreamContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import util.threads.HandlerExecutor;
import util.threads.PriorityThreadFactory;
import util.threads.ThreadPriorities;

public final class VideoExecutorProvider implements Function0 {
    public final int kind;
    public final StreamContext owner;

    public VideoExecutorProvider(StreamContext streamContext, int kind) {
        this.kind = kind;
        this.owner = streamContext;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                StreamContext ctx = this.owner;
                // getClass forces a NullPointerException here if owner is null, before any thread
                // is made.
                ctx.getClass();
                return new HandlerExecutor("StreamPack-video-".concat("camera"), ctx.threadPriority);
            default:
                StreamContext ctx2 = this.owner;
                ctx2.getClass();
                int[] levels = ThreadPriorities.LEVELS;
                String baseName = "StreamPack-video-".concat("camera");
                Intrinsics.checkNotNullParameter(baseName, "baseName");
                // One thread means submitted tasks run sequentially, in submission order.
                ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(1, new PriorityThreadFactory(baseName, ctx2.threadPriority));
                Intrinsics.checkNotNullExpressionValue(newFixedThreadPool, "newFixedThreadPool(...)");
                return newFixedThreadPool;
        }
    }
}
