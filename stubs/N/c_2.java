// Stand-in for androidx.customview's AbsSavedState (AAR, not served): b is the empty state saved for a view with
// nothing to keep.
package N;

public class c_2 {
    public static final c_2 b = new c_2();
}
