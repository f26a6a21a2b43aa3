package app.source

/** The options of one read from a message socket (net.oblenex.FrameSocket); no member of it is read. */
class ReadOptions
