package resources.pooled

import java.io.Closeable
import resources.ResourceHandle

/** A resource that hands its release on to a [delegate]. */
class DelegatingHandle(val delegate: Closeable) : ResourceHandle()
