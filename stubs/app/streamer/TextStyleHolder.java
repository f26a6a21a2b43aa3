// Stand-in for appcompat's text helper (AAR, not served): the view a loaded typeface is applied to.
package app.streamer;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextStyleHolder {
    public TextView textView;
    public boolean enabled;
    public Typeface typeface;
}
