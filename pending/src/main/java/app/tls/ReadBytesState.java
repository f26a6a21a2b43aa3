package app.tls;

import app.camera3.CameraIoUtils;
import java.io.IOException;

/**
 * Holds useConnection's socket and both byte channels across suspensions; the sign bit set in p
 * marks a resumption.
 */
public final class ReadBytesState extends q3.c_2 {
    public Object result;
    public int label;
    public io.ktor.network.sockets.n_2 socket;
    public io.ktor.utils.io.m_2 input;
    public io.ktor.utils.io.m_2 output;

    public ReadBytesState(o3.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object p(Object result) throws IOException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CameraIoUtils.useConnection(null, null, null, this);
    }
}
