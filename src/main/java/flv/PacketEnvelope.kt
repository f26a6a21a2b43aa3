package flv

import media.flv.data.FlvData

/** An FlvTag as the FLV file endpoint (app.sink2) hands it on. */
class PacketEnvelope(timestamp: Int, body: FlvData) : FlvTag(timestamp, body)
