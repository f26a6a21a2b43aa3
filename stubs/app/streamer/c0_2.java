// Stand-in for a view's saved state in appcompat's widgets (AAR, not served): read back from a parcel, starting with the
// state its super class saved.
package app.streamer;

import android.os.Parcel;
import android.os.Parcelable;

public class c0_2 {
    public final Parcelable superState;

    public c0_2(Parcel parcel, ClassLoader classLoader) {
        superState = parcel.readParcelable(classLoader);
    }
}
