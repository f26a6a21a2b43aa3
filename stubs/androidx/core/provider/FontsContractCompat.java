// Stand-in for androidx.core's FontsContractCompat (an AAR, not served): only the font record that
// app/net/CompatUtils.kt reads (weight, italic).
package androidx.core.provider;

public class FontsContractCompat {
    public static class FontInfo {
        private final int weight;
        private final boolean italic;

        public FontInfo(int weight, boolean italic) {
            this.weight = weight;
            this.italic = italic;
        }

        public int getWeight() {
            return weight;
        }

        public boolean isItalic() {
            return italic;
        }
    }
}
