package app.tls;

import app.permissions.PermissionStatusHelper;

public final class WriteState extends q3.c_2 {
    public Object result;
    public int label;
    public io.ktor.network.sockets.k connection;

    public WriteState(o3.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // The sign bit in label marks a resumption before write is re-entered with null arguments.
        this.label |= Integer.MIN_VALUE;
        return PermissionStatusHelper.write(null, null, null, this);
    }
}
