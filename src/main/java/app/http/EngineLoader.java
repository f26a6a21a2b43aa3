/*
 * Resolves the Ktor HTTP client engine once, in a static initializer that runs on first use of the
 * class. A fixed one-element list holding a CIO container is iterated like a service lookup, and a
 * container must be found before engine is set.
 */
package app.http;

import io.ktor.client.HttpClientEngineContainer;
import io.ktor.client.engine.cio.CIO;
import io.ktor.client.engine.cio.CIOEngineContainer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlin.sequences.SequencesKt;

public abstract class EngineLoader {
    public static final CIO engine;

    static {
        Iterator it;
        try {
            it = Arrays.asList(new HttpClientEngineContainer[]{new CIOEngineContainer()}).iterator();
        } catch (Throwable cause) {
            // Any failure while building the list is rethrown as ServiceConfigurationError,
            // carrying the original cause.
            throw new ServiceConfigurationError(cause.getMessage(), cause);
        }
        z3.i_2.d(it, "iterator(...)");
        Iterator it2 = SequencesKt.asSequence(it).iterator();
        HttpClientEngineContainer container = null;
        if (it2.hasNext()) {
            container = (HttpClientEngineContainer) it2.next();
        }
        if (container == null) {
            throw new IllegalStateException("Failed to find HTTP client engine implementation: consider adding client engine dependency. See https://ktor.io/docs/http-client-engines.html");
        }
        // The found container is only checked for presence, and engine is always the CIO
        // singleton.
        engine = CIO.INSTANCE;
    }
}
