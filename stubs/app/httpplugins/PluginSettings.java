// Stand-in for a ktor-client-core plugin's configuration that has no settings.
package app.httpplugins;

public final class PluginSettings {
}
