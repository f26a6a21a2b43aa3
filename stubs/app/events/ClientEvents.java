// Stand-in for ktor's client event monitor (io.ktor.events.Events) and its failure event: raise hands the event to
// every subscriber in subscription order.
package app.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

public final class ClientEvents {
    public static final String failure = "HttpClientFailure";

    public final List<Function1<Object, Object>> subscribers = new CopyOnWriteArrayList<>();

    public void raise(Object event) {
        // Every subscriber gets every event here, whereas ktor's Events calls only the handlers
        // subscribed to that event's definition.
        for (Function1<Object, Object> subscriber : subscribers) {
            subscriber.invoke(event);
        }
    }
}
