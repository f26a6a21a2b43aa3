package muxing

import latm.AccessUnit

/** The frame app.http.DispatchLambda kind 21 frames as LOAS/LATM (AudioSyncStream), given the AudioSpecificConfig. */
class LoasPacketizer(val accessUnit: AccessUnit)
