// Stand-in for the srtdroid library's statistics (its JNI part can't load here): the fields of
// libsrt's SRT_TRACEBSTATS that the app reads.
package io.github.thibaultbee.srtdroid.core.models

class Stats(val pktSndBuf: Int, val pktSndLoss: Int, val mbpsBandwidth: Double)
