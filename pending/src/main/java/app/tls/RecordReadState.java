package app.tls;

/**
 * Carries readRecord's locals across suspensions: the saved int and long slots, the input, the
 * send channel and the channel iterator.
 */
public final class RecordReadState extends q3.c_2 {
    public final TlsRecordStream stream;
    public Object result;
    public int label;
    public long savedLong;
    public int savedInt0;
    public int savedInt1;
    public int savedInt2;
    public int savedInt3;
    public io.ktor.utils.io.M_2 input;
    public L3.D sendChannel;
    public L3.e_2 channelIterator;

    public RecordReadState(TlsRecordStream stream, q3.c_2 continuation) {
        super(continuation);
        this.stream = stream;
    }

    @Override
    public final Object p(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return TlsRecordStream.readRecord(this.stream, null, this);
    }
}
