/*
 * Holds a mutable TLSCipher and Buffer pair; both start null.
 */
package app.tls;

import io.ktor.network.tls.cipher.TLSCipher;

import kotlinx.io.Buffer;

public final class CipherHolder {
    public TLSCipher cipher;
    public Buffer buffer;
}
