// Stand-in for androidx.core's font callback (AAR, not served): told when a requested typeface has loaded.
package typefaces;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
