/*
 * value holds the version number itself, 0 for AMF0 and 3 for AMF3.
 */
package spec

/** The AMF encoding of commands and script data: AMF0 or AMF3. */
enum class AmfVersion(@JvmField val value: Int) {
    AMF0(0),
    AMF3(3),
}
