// Stand-in for ktor-client-core's SaveBody plugin configuration (it has no settings).
package app.httpplugins;

public final class SaveBodyConfig {
}
