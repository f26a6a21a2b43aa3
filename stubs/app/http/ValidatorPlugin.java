// Stand-in for ktor-client-core's HttpCallValidator plugin object, as the tree's PluginBlock(ValidatorPlugin)
// constructor names it (it only selects that block's body 6).
package app.http;

public final class ValidatorPlugin {
}
