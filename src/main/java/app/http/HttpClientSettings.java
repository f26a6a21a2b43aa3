/*
 * Holds HTTP client setup: maps keyed by plugin key for handlers and configuration blocks, plus
 * attributes, an extension block and two flags.
 */
package app.http;

import io.ktor.client.plugins.HttpClientPlugin;

import Z2.o;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpClientSettings {
    public final Object handlers;
    public Object configurations;
    public Serializable attributes;
    public Object extensions;
    public boolean useDefaults;
    public boolean validate;

    public HttpClientSettings(s0.d_2 handlers) {
        this.useDefaults = true;
        this.validate = false;
        this.handlers = handlers;
    }

    public HttpClientSettings() {
        this.handlers = new LinkedHashMap();
        this.configurations = new LinkedHashMap();
        this.attributes = new LinkedHashMap();
        this.extensions = new PluginBlock(1);
        this.useDefaults = true;
        this.validate = true;
        int platformFlag = o.a;
    }

    /**
     * Each call wraps the new block and any block already stored for that key into a new
     * ActionBlock, so repeated installs accumulate. The handler entry is added only on the first
     * install of a key. Both maps are cast to LinkedHashMap, so this relies on the no-arg
     * constructor.
     */
    public void install(HttpClientPlugin plugin, y3.l_2 block) {
        z3.i_2.e(plugin, "plugin");
        LinkedHashMap conf = (LinkedHashMap) this.configurations;
        y3.l_2 previous = (y3.l_2) conf.get(plugin.getKey());
        conf.put(plugin.getKey(), new ActionBlock(0, previous, block));
        Map handlers = (LinkedHashMap) this.handlers;
        if (!handlers.containsKey(plugin.getKey())) {
            handlers.put(plugin.getKey(), new UrlConnectContinuation(0, plugin));
        }
    }
}
