/*
 * SSLException carrying a message and an optional cause; the first constructor passes a null
 * cause.
 */
package app.tls;

import javax.net.ssl.SSLException;

public final class TlsException extends SSLException {
    public TlsException(String message, int mask) {
        super(message, null);
        z3.i_2.e(message, "message");
    }

    public TlsException(String message, Throwable cause) {
        super(message, cause);
    }
}
