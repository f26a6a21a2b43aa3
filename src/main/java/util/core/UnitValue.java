/*
 * Single shared instance whose toString prints "kotlin.Unit".
 */
package util.core;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    public final String toString() {
        return "kotlin.Unit";
    }

}
