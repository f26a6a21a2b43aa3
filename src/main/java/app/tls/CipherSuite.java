/*
 * Describes one TLS cipher suite using Ktor's exchange, hash, signature and cipher type enums,
 * plus the values a record layer needs: key size, IV lengths, tag size and MAC. Two derived fields
 * convert key and MAC strengths from bits to bytes at construction. equals, hashCode and toString
 * work over the fourteen constructor inputs and ignore the derived fields. The seven-argument
 * constructor fills in the AES-GCM values.
 */
package app.tls;

import io.ktor.network.tls.CipherType;
import io.ktor.network.tls.SecretExchangeType;
import io.ktor.network.tls.extensions.HashAlgorithm;
import io.ktor.network.tls.extensions.SignatureAlgorithm;

public final class CipherSuite {
    /**
     * Stored as a short, so codes above 0x7FFF are negative: 0xC02F is held as -16337, and
     * toString prints that signed value.
     */
    public final short code;
    public final String name;
    public final String openSSLName;
    public final SecretExchangeType exchangeType;
    public final String jdkCipherName;
    public final int keyStrength;
    public final int fixedIvLength;
    /**
     * In the GCM form this is 12, of which fixedIvLength covers 4.
     */
    public final int ivLength;
    public final int cipherTagSizeInBytes;
    public final String macName;
    public final int macStrength;
    public final HashAlgorithm hash;
    public final SignatureAlgorithm signatureAlgorithm;
    public final CipherType cipherType;
    /**
     * Integer division: 128 bits gives 16 bytes and 256 gives 32, while a value not divisible by 8
     * is truncated, so 129 also gives 16.
     */
    public final int keyStrengthInBytes;
    /**
     * 0 in the GCM form, whose macStrength is 0.
     */
    public final int macStrengthInBytes;

    public CipherSuite(short code, String name, String openSSLName, SecretExchangeType exchangeType, String jdkCipherName, int keyStrength, int fixedIvLength, int ivLength, int cipherTagSizeInBytes, String macName, int macStrength, HashAlgorithm hash, SignatureAlgorithm signatureAlgorithm, CipherType cipherType) {
        this.code = code;
        this.name = name;
        this.openSSLName = openSSLName;
        this.exchangeType = exchangeType;
        this.jdkCipherName = jdkCipherName;
        this.keyStrength = keyStrength;
        this.fixedIvLength = fixedIvLength;
        this.ivLength = ivLength;
        this.cipherTagSizeInBytes = cipherTagSizeInBytes;
        this.macName = macName;
        this.macStrength = macStrength;
        this.hash = hash;
        this.signatureAlgorithm = signatureAlgorithm;
        this.cipherType = cipherType;
        this.keyStrengthInBytes = keyStrength / 8;
        this.macStrengthInBytes = macStrength / 8;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CipherSuite)) {
            return false;
        }
        CipherSuite cipherSuite = (CipherSuite) obj;
        return this.code == cipherSuite.code && z3.i_2.a(this.name, cipherSuite.name) && z3.i_2.a(this.openSSLName, cipherSuite.openSSLName) && this.exchangeType == cipherSuite.exchangeType && z3.i_2.a(this.jdkCipherName, cipherSuite.jdkCipherName) && this.keyStrength == cipherSuite.keyStrength && this.fixedIvLength == cipherSuite.fixedIvLength && this.ivLength == cipherSuite.ivLength && this.cipherTagSizeInBytes == cipherSuite.cipherTagSizeInBytes && z3.i_2.a(this.macName, cipherSuite.macName) && this.macStrength == cipherSuite.macStrength && this.hash == cipherSuite.hash && this.signatureAlgorithm == cipherSuite.signatureAlgorithm && this.cipherType == cipherSuite.cipherType;
    }

    @Override
    public final int hashCode() {
        // Uses the same fourteen fields as equals, starting from code and folding each later field
        // in with a factor of 31. Because hashCode is called on each object field, a null string
        // or enum throws NullPointerException here.
        return this.cipherType.hashCode() + ((this.signatureAlgorithm.hashCode() + ((this.hash.hashCode() + B0.f_2.e(this.macStrength, (this.macName.hashCode() + B0.f_2.e(this.cipherTagSizeInBytes, B0.f_2.e(this.ivLength, B0.f_2.e(this.fixedIvLength, B0.f_2.e(this.keyStrength, (this.jdkCipherName.hashCode() + ((this.exchangeType.hashCode() + ((this.openSSLName.hashCode() + ((this.name.hashCode() + (Short.hashCode(this.code) * 31)) * 31)) * 31)) * 31)) * 31, 31), 31), 31), 31)) * 31, 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CipherSuite(code=");
        sb.append((int) this.code);
        sb.append(", name=");
        sb.append(this.name);
        sb.append(", openSSLName=");
        sb.append(this.openSSLName);
        sb.append(", exchangeType=");
        sb.append(this.exchangeType);
        sb.append(", jdkCipherName=");
        sb.append(this.jdkCipherName);
        sb.append(", keyStrength=");
        sb.append(this.keyStrength);
        sb.append(", fixedIvLength=");
        sb.append(this.fixedIvLength);
        sb.append(", ivLength=");
        sb.append(this.ivLength);
        sb.append(", cipherTagSizeInBytes=");
        sb.append(this.cipherTagSizeInBytes);
        sb.append(", macName=");
        sb.append(this.macName);
        sb.append(", macStrength=");
        sb.append(this.macStrength);
        sb.append(", hash=");
        sb.append(this.hash);
        sb.append(", signatureAlgorithm=");
        sb.append(this.signatureAlgorithm);
        sb.append(", cipherType=");
        sb.append(this.cipherType);
        sb.append(")");
        return sb.toString();
    }

    /**
     * Fills in AES/GCM/NoPadding with a 4-byte fixed IV, a 12-byte IV and a 16-byte tag; the MAC
     * name is AEAD with strength 0, so macStrengthInBytes is 0. For example, keyStrength 128 gives
     * keyStrengthInBytes 16.
     */
    public CipherSuite(short code, String name, String openSSLName, SecretExchangeType exchangeType, int keyStrength, HashAlgorithm hash, SignatureAlgorithm signatureAlgorithm) {
        this(code, name, openSSLName, exchangeType, "AES/GCM/NoPadding", keyStrength, 4, 12, 16, "AEAD", 0, hash, signatureAlgorithm, CipherType.GCM);
    }
}
