package intrinsics;

import kotlin.jvm.internal.TypeIntrinsics;

/** kotlin.jvm.internal.TypeIntrinsics' function-arity check under another name. */
public final class TypeChecks {
    private TypeChecks() {
    }

    public static Object checkType(int arity, Object block) {
        return TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, arity);
    }
}
