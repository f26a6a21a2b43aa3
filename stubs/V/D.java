// Stand-in for a view's saved state in androidx.customview's widgets (AAR, not served): read back from a parcel, starting with the
// state its super class saved.
package V;

import android.os.Parcel;
import android.os.Parcelable;

public class D {
    public final Parcelable superState;

    public D(Parcel parcel, ClassLoader classLoader) {
        // A null super state stays null here, whereas androidx's AbsSavedState puts its
        // EMPTY_STATE in its place.
        superState = parcel.readParcelable(classLoader);
    }
}
