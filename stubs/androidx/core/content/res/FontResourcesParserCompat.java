// Stand-in for androidx.core's FontResourcesParserCompat (an AAR, not served): only the font-family
// entry type that app/net/CompatUtils.kt names.
package androidx.core.content.res;

public class FontResourcesParserCompat {
    public static class FontFamilyFilesResourceEntry {
    }
}
