/*
 * Value pairing an integer result code with a Surface; equality and hashing use both fields.
 */
package app.surface;

import android.view.Surface;

public final class SurfaceResult {
    public final int code;
    public final Surface surface;

    public SurfaceResult(final int code, final Surface surface) {
        this.code = code;
        this.surface = surface;
    }

    @Override
    public final boolean equals(final Object o) {
        // Identity returns true and another type returns false. Otherwise the codes must match and
        // the surfaces are compared through z3.i_2.a.
        if (this != o) {
            if (o instanceof SurfaceResult) {
                final SurfaceResult objA = (SurfaceResult)o;
                if (this.code != objA.code || !z3.i_2.a(this.surface, objA.surface)) {
                    return false;
                }
            }
            else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: code 3 gives 93 plus the surface hash. surface is dereferenced directly, so
        // hashing a result with a null surface throws NullPointerException.
        return Integer.hashCode(this.code) * 31 + this.surface.hashCode();
    }

    @Override
    public final String toString() {
        return "Result(code=" + this.code + ", surface=" + this.surface + ")";
    }
}
