/*
 * Rebuilds parcelled objects, with kind choosing the type for both createFromParcel and newArray.
 * Kind 0 returns c_2.b after checking the nested parcelable is null; kind 1 builds D, kind 2
 * builds c0_2, and any other value builds p0_2 from the parcel and class loader.
 */
package app.parcel;

import N.c_2;

import V.D;

import android.os.Parcel;
import android.os.Parcelable;

import app.streamer.c0_2;
import app.streamer.p0_2;

public final class ParcelCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Delegates with a null class loader, so both entry points share one switch.
        return createFromParcel(parcel, null);
    }

    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        switch (kind) {
            case 0: {
                // The nested parcelable is read from the parcel first; a non-null one is rejected
                // with IllegalStateException.
                Parcelable superState = parcel.readParcelable(classLoader);
                if (superState != null) {
                    throw new IllegalStateException("superState must be null");
                }
                return c_2.b;
            }
            case 1:
                return new D(parcel, classLoader);
            case 2:
                return new c0_2(parcel, classLoader);
            default:
                return new p0_2(parcel, classLoader);
        }
    }

    @Override
    public final Object[] newArray(int size) {
        switch (kind) {
            case 0:
                return new c_2[size];
            case 1:
                return new D[size];
            case 2:
                return new c0_2[size];
            default:
                return new p0_2[size];
        }
    }
}
