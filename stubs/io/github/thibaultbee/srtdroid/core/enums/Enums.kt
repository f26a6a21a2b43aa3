// Stand-in for the srtdroid library's enums (its JNI part can't load here): libsrt's epoll flags,
// error codes, socket options and socket states, with libsrt 1.5's numbers (srt/srt.h).
package io.github.thibaultbee.srtdroid.core.enums

enum class EpollOpt(val flag: Int) {
    IN(0x1),
    OUT(0x4),
    ERR(0x8),
}

enum class ErrorType(val code: Int) {
    EUNKNOWN(-1),
    SUCCESS(0),
    ECONNSETUP(1000),
    ENOSERVER(1001),
    ECONNREJ(1002),
    ESOCKFAIL(1003),
    ESECFAIL(1004),
    ESCLOSED(1005),
    ECONNFAIL(2000),
    ECONNLOST(2001),
    ENOCONN(2002),
    ERESOURCE(3000),
    ETHREAD(3001),
    ENOBUF(3002),
    ESYSOBJ(3003),
    EINVOP(5000),
    EINVPARAM(5003),
    EINVSOCK(5004),
    ELARGEMSG(5012),
    EINVPOLLID(5013),
    EPOLLEMPTY(5014),
    EASYNCFAIL(6000),
    EASYNCSND(6001),
    EASYNCRCV(6002),
    ETIMEOUT(6003),
    ECONGEST(6004),
    EPEERERR(7000);

    /** libsrt's own text for the code (e.g. "Connection was broken" for ECONNLOST). */
    override fun toString(): String = io.github.thibaultbee.srtdroid.core.LibSrt.lib.srt_strerror(code, 0)

    companion object {
        fun of(code: Int) = entries.firstOrNull { it.code == code } ?: EUNKNOWN
    }
}

/** How an option's value is passed to libsrt. */
enum class OptType { BOOL, INT, LONG, STRING }

enum class SockOpt(val code: Int, val type: OptType) {
    MSS(0, OptType.INT),
    SNDSYN(1, OptType.BOOL),
    RCVSYN(2, OptType.BOOL),
    FC(4, OptType.INT),
    SNDBUF(5, OptType.INT),
    RCVBUF(6, OptType.INT),
    MAXBW(16, OptType.LONG),
    SNDDATA(19, OptType.INT),
    TSBPDMODE(22, OptType.BOOL),
    LATENCY(23, OptType.INT),
    INPUTBW(24, OptType.LONG),
    OHEADBW(25, OptType.INT),
    PASSPHRASE(26, OptType.STRING),
    PBKEYLEN(27, OptType.INT),
    TLPKTDROP(31, OptType.BOOL),
    NAKREPORT(33, OptType.BOOL),
    CONNTIMEO(36, OptType.INT),
    RCVLATENCY(43, OptType.INT),
    PEERLATENCY(44, OptType.INT),
    STREAMID(46, OptType.STRING),
    PAYLOADSIZE(49, OptType.INT),
    TRANSTYPE(50, OptType.INT),
    ENFORCEDENCRYPTION(53, OptType.BOOL),
    PEERIDLETIMEO(55, OptType.INT),
}

enum class SockStatus(val code: Int) {
    INIT(1),
    OPENED(2),
    LISTENING(3),
    CONNECTING(4),
    CONNECTED(5),
    BROKEN(6),
    CLOSING(7),
    CLOSED(8),
    NONEXIST(9);

    companion object {
        fun of(code: Int) = entries.firstOrNull { it.code == code } ?: NONEXIST
    }
}

/** SRTO_TRANSTYPE values. */
enum class Transtype { LIVE, FILE }
