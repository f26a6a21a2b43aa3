package app.input

/** The input an InputSession holds (what InputSession.writeFrame is given). */
typealias InputSource = config.ConfigBlock
