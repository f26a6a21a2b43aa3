/*
 * Exposes ktor-network-tls's supported TLS extension values under local names. The curve and
 * point-format lists are the library's own lists, while signature algorithms are rebuilt as
 * hash-and-signature pairs.
 */
package extensions

import io.ktor.network.tls.extensions.HashAlgorithm
import io.ktor.network.tls.extensions.SupportedNamedCurves
import io.ktor.network.tls.extensions.SupportedPointFormats
import io.ktor.network.tls.extensions.SupportedSignatureAlgorithms

// Bridges to ktor-network-tls's extension tables under the names DispatchLambda uses.
typealias NamedCurve = io.ktor.network.tls.extensions.NamedCurve
typealias PointFormat = io.ktor.network.tls.extensions.PointFormat

/** A signature_algorithms entry: hash and signature. */
class SignatureAlgorithm(val hash: HashAlgorithm, val signature: io.ktor.network.tls.extensions.SignatureAlgorithm)

object SignatureAlgorithms {
    /**
     * This is a getter, not a stored value: each read maps the library list anew and returns a
     * fresh list of new SignatureAlgorithm objects.
     */
    val supported: List<SignatureAlgorithm> get() = SupportedSignatureAlgorithms.map { SignatureAlgorithm(it.hash, it.sign) }
}

object NamedCurves {
    val supported: List<NamedCurve> get() = SupportedNamedCurves
}

object PointFormats {
    val supported: List<PointFormat> get() = SupportedPointFormats
}
