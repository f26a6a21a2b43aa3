package app.tls;

import app.camera3.CameraIoUtils;

public final class ReadRecordState extends q3.c_2 {
    public Object result;
    public int label;
    public TlsConnection connection;
    public io.ktor.network.sockets.n_2 socket;
    public o3.h_2 context;
    public Throwable error;

    public ReadRecordState(o3.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters performHandshake with every argument null; the sign bit in label marks this as
        // a resumption.
        return CameraIoUtils.performHandshake(null, null, null, null, null, this);
    }
}
