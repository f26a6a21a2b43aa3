// Stand-in for androidx.core's font request (AAR, not served): holds the callback a loaded typeface is reported to.
package fonts;

public class FontRequestHolder {
    public Object callback;
}
