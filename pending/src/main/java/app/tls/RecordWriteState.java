package app.tls;

import java.nio.ByteBuffer;

/**
 * Carries writeRecord's locals across suspensions; the sign bit that p sets in label marks the
 * call as a resumption.
 */
public final class RecordWriteState extends q3.c_2 {
    public final TlsRecordStream stream;
    public Object result;
    public int label;
    public int savedInt0;
    public int savedInt1;
    public ByteBuffer buffer;
    public i3.d_2 pending;
    public io.ktor.utils.io.t_2 output;
    public Object savedObject;

    public RecordWriteState(TlsRecordStream stream, q3.c_2 continuation) {
        super(continuation);
        this.stream = stream;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return TlsRecordStream.writeRecord(this.stream, null, this);
    }
}
