package video

/** The microphone source factory, as the streamer opener names it. */
typealias VideoSetup = audio.AudioSourceFactory
