package app.http;

import coroutines.CoroutineBuilders;
import util.core.UnitValue;
import io.ktor.client.engine.HttpClientEngine;
import app.events.ClientEvents;
import kotlin.jvm.functions.Function1;

public final class CloseCallback implements Function1 {
    /**
     * 0 comes from the one-argument constructor and cancels the job on failure. 1 comes from the
     * engine constructor and raises a failure event instead.
     */
    public final int switchIndex;
    public final ClientCore pipeline;

    public CloseCallback(final ClientCore pipeline) {
        this.switchIndex = 0;
        this.pipeline = pipeline;
    }

    @Override
    public final Object invoke(final Object o) {
        final Throwable error = (Throwable) o;
        switch (this.switchIndex) {
            case 0: {
                // A null throwable means normal completion, so nothing is cancelled.
                if (error == null) {
                    return UnitValue.INSTANCE;
                }
                CoroutineBuilders.cancel(this.pipeline.job, null);
                return UnitValue.INSTANCE;
            }
            default: {
                if (error != null) {
                    this.pipeline.monitor.raise(ClientEvents.failure);
                }
                return UnitValue.INSTANCE;
            }
        }
    }

    /**
     * The engine argument only selects branch 1; it is not stored.
     */
    public CloseCallback(final ClientCore pipeline, final HttpClientEngine engine) {
        this.switchIndex = 1;
        this.pipeline = pipeline;
    }
}
