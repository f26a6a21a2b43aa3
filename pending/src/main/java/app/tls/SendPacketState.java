package app.tls;

/**
 * The sign bit set in label below tells sendPacket this is a resumption, not a fresh call.
 */
public final class SendPacketState extends q3.c_2 {
    public Object result;
    public int label;
    public final TlsConnection connection;
    public T3.a_2 buffer;

    public SendPacketState(TlsConnection connection, q3.c_2 continuation) {
        super(continuation);
        this.connection = connection;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.connection.sendPacket(this);
    }
}
