/*
 * Packs the three parts into one BigInteger key, major highest: 1.2.3 gives 1·2^64 + 2·2^32 + 3.
 * Comparing keys then orders versions by major, then minor, then patch, as long as each part is
 * non-negative and fits in 32 bits.
 */
package app.lambda;

import app.window.Version;
import java.math.BigInteger;
import kotlin.jvm.functions.Function0;

/**
 * Computes a Version's comparison key: major, minor and patch as one number, 32 bits each (kind 3, the only kind
 * made).
 */
public final class VersionValueInitializer implements Function0<Object> {
    public final Object owner;

    public VersionValueInitializer(int kind, Object owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke() {
        Version version = (Version) owner;
        return BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor)).shiftLeft(32)
                .or(BigInteger.valueOf(version.patch));
    }
}
