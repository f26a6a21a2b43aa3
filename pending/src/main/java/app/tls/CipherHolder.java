package app.tls;

/**
 * A mutable pair of record cipher and buffer; both fields start null.
 */
public final class CipherHolder {
    public RecordCipher cipher;
    public T3.a_2 buffer;
}
