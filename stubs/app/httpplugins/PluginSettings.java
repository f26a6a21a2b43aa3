// Stand-in for ktor-client-core's a ktor client plugin's configuration with no settings.
package app.httpplugins;

public final class PluginSettings {
}
