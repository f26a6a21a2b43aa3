package app.tls;

public final class FlushState extends q3.c_2 {
    public Object result;
    public int label;
    public TlsPacket packet;
    public final TlsConnection connection;

    public FlushState(TlsConnection connection, q3.c_2 continuation) {
        super(continuation);
        this.connection = connection;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        // The sign bit marks a resumption; flush is re-entered with null arguments and this state.
        this.label |= Integer.MIN_VALUE;
        return this.connection.flush(null, null, this);
    }
}
