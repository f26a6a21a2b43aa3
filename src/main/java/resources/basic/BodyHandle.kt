package resources.basic

import java.io.Closeable
import resources.ResourceHandle

/** A resource holding a [body] of its own. */
class BodyHandle(val body: Closeable) : ResourceHandle()
