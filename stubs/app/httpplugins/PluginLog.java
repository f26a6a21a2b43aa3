// Stand-in for ktor-client-core's plugin loggers (slf4j, as ktor's KtorSimpleLogger gives them).
package app.httpplugins;

import io.ktor.util.logging.KtorSimpleLoggerJvmKt;
import org.slf4j.Logger;

public final class PluginLog {
    private static final Logger LOGGER = KtorSimpleLoggerJvmKt.KtorSimpleLogger("io.ktor.client.plugins.SaveBody");

    private PluginLog() {
    }

    public static Logger logger() {
        return LOGGER;
    }
}
