/*
 * Exposes Kotlin's UTF-8 Charset as a static Java field; the class cannot be instantiated.
 */
package app.charset;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** The default text charset (kotlin.text.Charsets.UTF_8) under the tree's name. */
public final class CharsetDefaults {
    public static final Charset DEFAULT = Charsets.UTF_8;

    private CharsetDefaults() {
    }
}
