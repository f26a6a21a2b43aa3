// Stand-in for ktor-client-core's HttpCallValidator configuration.
package app.httpplugins;

import java.util.ArrayList;
import java.util.List;

public final class ValidatorConfig {
    public final List responseValidators = new ArrayList();
    public final List exceptionHandlers = new ArrayList();
    public boolean expectSuccess = true;
}
