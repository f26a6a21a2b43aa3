// Stand-in for ktor-client-core's DefaultTransformers logger.
package app.httpplugins;

import io.ktor.util.logging.KtorSimpleLoggerJvmKt;
import org.slf4j.Logger;

public final class TransformerDefaults {
    public static final Logger logger = KtorSimpleLoggerJvmKt.KtorSimpleLogger("io.ktor.client.plugins.defaultTransformers");

    private TransformerDefaults() {
    }
}
